/*
 * Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk, not served as a jar):
 * AppsFlyerLib, as the project calls it. Each event is printed with its values (System.out and
 * android.util.Log).
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String message = "logEvent " + eventName + " " + eventValues;
        System.out.println("[AppsFlyer] " + message);
        Log.i("AppsFlyerLib", message);
    }
}
