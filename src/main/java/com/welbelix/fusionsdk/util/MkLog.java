package com.welbelix.fusionsdk.util;

import android.util.Log;

/**
 * Logging of the fusion layer. The level comes from FsInitParams.logLevel at init, with the same
 * meaning as the overseas SDK's KuLog levels: 0 no log, otherwise a message is written when its
 * level is at least the set level. Until init everything is logged.
 */
public class MkLog {

    private static final String TAG = "mk.fusion.sdk";

    public static final int LV_NOLOG = 0;
    public static final int LV_DEBUG = 1;
    public static final int LV_INFO = 2;
    public static final int LV_WARN = 3;
    public static final int LV_ERROR = 4;

    private static int logLevel = LV_DEBUG;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String msg) {
        if (isLoggable(LV_DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isLoggable(LV_ERROR)) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isLoggable(LV_ERROR)) {
            Log.e(TAG, msg, tr);
        }
    }

    private static boolean isLoggable(int level) {
        return logLevel > LV_NOLOG && level >= logLevel;
    }
}
