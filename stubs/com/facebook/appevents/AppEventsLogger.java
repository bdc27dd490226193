/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, app events; not served as a
 * jar): AppEventsLogger. Each event is printed with its parameters.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * In this stub, logEvent only prints the event name and its parameters; unlike the SDK, it sends
 * nothing to Facebook.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder params = new StringBuilder("{");
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                if (params.length() > 1) {
                    params.append(", ");
                }
                params.append(key).append('=').append(parameters.get(key));
            }
        }
        params.append('}');
        String message = "logEvent " + eventName + " " + params + " (" + packageName + ")";
        System.out.println("[Facebook AppEvents] " + message);
        Log.i(TAG, message);
    }
}
