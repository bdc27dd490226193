/*
 * Reads device and app facts from Build, ConnectivityManager and PackageManager. Missing values
 * and caught failures become fixed fallbacks: "", 0 or "NONE". Version name and version code share
 * one package lookup helper.
 */
package com.jz.overseasdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device and app facts sent with the requests.
 */
public class SystemInfo {

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * "WIFI", "MOBILE" (any other connected network) or "NONE"
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "NONE";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager, no active network, or a network that is not connected
            // are all reported as "NONE".
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            // Only TYPE_WIFI maps to "WIFI"; any other connected type, ethernet included, is
            // reported as "MOBILE".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (Exception e) {
            KuLog.e("getNetworkType failed", e);
            return "NONE";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The cast keeps only the low 32 bits of the long version code.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 request basic info for the app's own package. A failure is logged and
            // returns null, which the callers turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            KuLog.e("getPackageInfo failed", e);
            return null;
        }
    }
}
