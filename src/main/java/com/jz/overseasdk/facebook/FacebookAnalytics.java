/*
 * Sends app events to Facebook through an AppEventsLogger built in init. init must run first: it
 * creates the logger, sets the initialized flag and turns on Facebook SDK debug logging for app
 * events. Before that, logEvent does nothing. Each event is sent by name with an empty parameter
 * Bundle.
 */
package com.jz.overseasdk.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class FacebookAnalytics {
    private boolean initialized;
    private AppEventsLogger logger;

    private static FacebookAnalytics instance;
    public static FacebookAnalytics getInstance(){
        if (instance == null){
            instance = new FacebookAnalytics();
        }
        return instance;
    }

    public void init(Context context) {
            logger = AppEventsLogger.newLogger(context);
            initialized = true;
            // Set whether debug logging is enabled
            FacebookSdk.setIsDebugEnabled(true);
            // With debug enabled, adding APP_EVENTS makes the SDK write logged events to logcat.
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public void logEvent(Context context,String eventName, String eventParams) {
        if (initialized) {
            Bundle parameters = new Bundle();
            logger.logEvent(eventName,parameters);
            Log.d("kugamefbtest",eventName);
        }
    }
}
