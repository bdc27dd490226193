package com.jz.overseasdk.util;

import android.text.TextUtils;

/**
 * The SDK language sent in the "language" request header. KuUtil.setLanguage sets it (and saves
 * it); after a restart KuUtil restores the saved value the first time it opens its preferences.
 */
public class LanguageUtil {

    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * null until set or restored
     */
    private static volatile String language;

    /**
     * 当前SDK语言，未设置时为 "en"
     */
    public static String getLanguage() {
        String current = language;
        return TextUtils.isEmpty(current) ? DEFAULT_LANGUAGE : current;
    }

    static void setLanguage(String value) {
        language = value == null ? "" : value;
    }

    /**
     * Takes the saved value only when nothing was set in this process yet.
     */
    static void restore(String saved) {
        if (language == null) {
            language = saved == null ? "" : saved;
        }
    }

    static boolean isRestored() {
        return language != null;
    }
}
