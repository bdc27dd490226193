/*
 * Forwards analytics events to the AppsFlyer library through a lazily created shared instance.
 * logEvent passes the context, event name and value map straight to AppsFlyerLib, but only while
 * the enabled flag is true; otherwise the event is dropped.
 */
package com.jz.overseasdk.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.jz.overseasdk.log.TaggedLogger;

import java.util.Map;

/**
 * @func Appsflyer SDK
 */
public class AppsFlyerChannel extends TaggedLogger {

    /**
     * Starts false. logEvent forwards to AppsFlyer only while it is true.
     */
    private boolean enabled = false;

    /**
     * 单例
     */
    public static AppsFlyerChannel instance;

    public static AppsFlyerChannel getInstance() {
        if (instance == null) {
            instance = new AppsFlyerChannel();
        }
        return instance;
    }

    /**
     * eventValues is a raw Map handed on unchanged, so its keys and values are whatever the caller
     * built.
     */
    public void logEvent(Context context, String eventName, Map eventValues) {
        if (enabled) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
        }
    }

    @Override
    public String getTag() {
        return "Apps Flyer";
    }
}
