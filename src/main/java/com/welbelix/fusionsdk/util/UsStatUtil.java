package com.welbelix.fusionsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.welbelix.fusionsdk.constant.MkConstant;

import java.util.UUID;

/**
 * Device statistics helpers of the fusion layer.
 */
public class UsStatUtil {

    private static final String KEY_FAC_NO = "fac_no";

    // Android ID shared by many old devices, not usable as an id
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * This device's unique id: its Android ID. When the device has none (or only the shared
     * one), a random id is made once and kept in the fusion layer's preferences, so the same
     * value comes back on later calls and runs.
     */
    public static String getFacNo(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            return androidId;
        }

        SharedPreferences prefs = context.getSharedPreferences(MkConstant.SHARED_PREFS, Context.MODE_PRIVATE);
        String facNo = prefs.getString(KEY_FAC_NO, "");
        if (TextUtils.isEmpty(facNo)) {
            facNo = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_FAC_NO, facNo).apply();
            MkLog.d("no Android ID, made device id " + facNo);
        }
        return facNo;
    }
}
