/*
 * Stand-in for Firebase Analytics: com.google.firebase.analytics.FirebaseAnalytics.
 * Takes the events and prints each with its parameters.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getPackageName());
            print("getInstance for " + instance.packageName);
        }
        return instance;
    }

    /**
     * This stub only prints the event name and its parameters, while Firebase Analytics queues the
     * event to be uploaded.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("logEvent ").append(name).append(" {");
        if (params != null) {
            String sep = "";
            for (String key : params.keySet()) {
                sb.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        print(sb.append('}').toString());
    }

    private static void print(String msg) {
        System.out.println(TAG + ": " + msg);
        Log.i(TAG, msg);
    }
}
