package com.jz.overseasdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers sent with the requests.
 */
public class DeviceInfoUtil {

    private static final String KEY_DEVICE_UUID = "ku_device_uuid";

    /**
     * 设备唯一标识: ANDROID_ID, or when the device gives none a random id saved once in the SDK
     * preferences. getImei returns the same value (both fill the request field "deviceImei").
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId) || context == null) {
            return androidId;
        }
        String saved = (String) SharedPrefsUtil.get(context, KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString().replace("-", "");
            SharedPrefsUtil.put(context, KEY_DEVICE_UUID, saved);
        }
        return saved;
    }

    /**
     * IMEI is not readable by apps; the device id stands in for it.
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            KuLog.e("getAndroidId failed", e);
            return "";
        }
    }

    /**
     * SIM 运营商名称，没有时返回 ""
     */
    public static String getSimInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String name = tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            KuLog.e("getSimInfo failed", e);
            return "";
        }
    }
}
