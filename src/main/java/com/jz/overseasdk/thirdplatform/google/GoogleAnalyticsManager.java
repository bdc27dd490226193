/*
 * Thin wrapper over Firebase Analytics. init stores the FirebaseAnalytics instance and sets a
 * flag. Both log methods do nothing until that flag is set, so events logged before init are
 * dropped without any error.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jz.overseasdk.log.TaggedLogger;

import java.util.Map;

public class GoogleAnalyticsManager extends TaggedLogger {

    private FirebaseAnalytics analytics;
    private boolean initialized = false;
    public static GoogleAnalyticsManager instance;

    public static GoogleAnalyticsManager getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsManager();
        }
        return instance;
    }

    public void init(Context context) {
        logInfo("init");
        analytics = FirebaseAnalytics.getInstance(context);
        initialized = true;
    }

    public void logEventWithMap(Context context, String event, Map values) {
        if (initialized) {
            Bundle params = new Bundle();
            if (values != null) {
                for (Object key : values.keySet()) {
                    // Each key and value is turned into a string with String.valueOf, so a value
                    // of 5 becomes "5" and a null value becomes "null"; numeric types are not kept
                    // in the Bundle.
                    params.putString(String.valueOf(key), String.valueOf(values.get(key)));
                }
            }
            analytics.logEvent(event, params);
        }
    }

    public void logEventWithValue(Context context, String event, String json) {
        if (initialized) {

            Bundle bundle = new Bundle();
            // The event name doubles as the only parameter key; for example, event "purchase" with
            // some json logs one parameter named "purchase" holding that json text.
            bundle.putString(event,json);

            analytics.logEvent(event, bundle);
        }
    }

    @Override
    public String getTag() {
        return "Google Analytics";
    }
}
