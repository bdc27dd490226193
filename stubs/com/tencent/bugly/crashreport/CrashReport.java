/*
 * Stand-in for Tencent Bugly (com.tencent.bugly:crashreport, not served as a jar): CrashReport, as
 * the project calls it. Each call is printed (System.out and android.util.Log).
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void putUserData(Context context, String userKey, String userValue) {
        print("putUserData " + userKey + "=" + userValue);
    }

    public static void setUserId(Context context, String userId) {
        print("setUserId " + userId);
    }

    public static void postCatchedException(Throwable thr) {
        print("postCatchedException " + thr);
    }

    private static void print(String message) {
        System.out.println("[Bugly] " + message);
        Log.i(TAG, message);
    }
}
