/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * FacebookSdk, as the project calls it. sdkInitialize reads the app id (manifest meta-data
 * com.facebook.sdk.ApplicationId, else the string resource facebook_app_id) and reports
 * initialised at once, on the calling thread.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Reads the app id once, from the manifest meta-data or else the facebook_app_id string resource,
 * and then marks the SDK initialised; later calls keep that id but still run the callback, on the
 * caller's thread.
 */
public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static volatile boolean initialized;
    private static String applicationId;

    public interface InitializeCallback {
        void onInitialized();
    }

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        synchronized (FacebookSdk.class) {
            if (!initialized) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                applicationId = readApplicationId(appContext);
                initialized = true;
                print("sdkInitialize appId=" + applicationId);
            }
        }
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /**
     * Only prints in this stub; the SDK itself keeps the debug and logging-behaviour settings.
     */
    public static void setIsDebugEnabled(boolean enabled) {
        print("setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        print("addLoggingBehavior " + behavior);
    }

    private static String readApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(APPLICATION_ID_PROPERTY) != null) {
                return String.valueOf(metaData.get(APPLICATION_ID_PROPERTY));
            }
        } catch (Exception e) {
            Log.w(TAG, "no meta-data: " + e);
        }
        int id = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }

    private static void print(String message) {
        System.out.println("[Facebook] " + message);
        Log.i(TAG, message);
    }
}
