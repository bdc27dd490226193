package com.jz.overseasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the SDK's one SharedPreferences file (also used by KuUtil).
 */
public class SharedPrefsUtil {

    /**
     * 存储文件名，KuUtil 的持久化数据也存在这个文件里
     */
    static final String FILE_NAME = "ku_sdk_settings";

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads key with the type of def (Integer, Long, Boolean, Float or String). Returns def when
     * the key is absent, the context is null or the stored value has another type. With a null
     * def the stored value is returned as it is.
     */
    public static Object get(Context context, String key, Object def) {
        if (context == null || key == null) {
            KuLog.w("SharedPrefsUtil.get without context or key: " + key);
            return def;
        }
        SharedPreferences sp = getPrefs(context);
        try {
            if (def instanceof Integer) {
                return sp.getInt(key, (Integer) def);
            } else if (def instanceof Long) {
                return sp.getLong(key, (Long) def);
            } else if (def instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) def);
            } else if (def instanceof Float) {
                return sp.getFloat(key, (Float) def);
            } else if (def instanceof String) {
                return sp.getString(key, (String) def);
            } else if (def == null) {
                return sp.getAll().get(key);
            }
            // 其他类型按字符串读取
            return sp.getString(key, String.valueOf(def));
        } catch (ClassCastException e) {
            KuLog.e("SharedPrefsUtil.get: " + key + " is stored with another type", e);
            return def;
        }
    }

    /**
     * Stores value with the matching typed setter; a null value removes the key, any other type is
     * stored as its String.valueOf text.
     */
    public static void put(Context context, String key, Object value) {
        if (context == null || key == null) {
            KuLog.w("SharedPrefsUtil.put without context or key: " + key);
            return;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
