/*
 * Sends SDK events out to third-party trackers through one lazily created singleton. initAllSdks
 * starts the Google, Facebook and AiHelp SDKs at app start. logEventWithParams sends one event
 * both to the Adjust tracker, under an ID looked up in the loaded config, and to the Google
 * tracker under its plain name. Facebook and AppsFlyer events go through their own single-target
 * methods. onLoginSuccess logs registration events only on the first successful login.
 */
package com.jz.overseasdk.manager;

import android.app.Activity;
import android.content.Context;

import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.aihelp.AiHelpChannel;
import com.jz.overseasdk.appsflyer.AppsFlyerChannel;
import com.jz.overseasdk.facebook.FacebookAnalytics;
import com.jz.overseasdk.thirdplatform.google.GoogleAnalyticsManager;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.SharedPrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class KuThirdPartyManager {
    private static KuThirdPartyManager instance;

    public static KuThirdPartyManager getInstance() {
        if (instance == null) {
            instance = new KuThirdPartyManager();
        }
        return instance;
    }


    /**
     * Init order: placeholder, Google, Facebook, then AiHelp, which initAiHelp starts.
     */
    public void initAllSdks(Context context) {
        initPlaceholder(context);//占位
        initGoogleTracker(context);//初始化第三方SDK
        initFacebookTracker(context);
        initAiHelp(context);
    }

    private void initPlaceholder(Context context) {
    }

    private void initGoogleTracker(Context context) {
        GoogleAnalyticsManager.getInstance().init(context);
    }

    private void initFacebookTracker(Context context) {
        FacebookAnalytics.getInstance().init(context);
    }

    private void initAiHelp(Context context) {
        AiHelpChannel.getInstance().init(context);
    }

    /**
     * 仅记录Facebook事件
     *
     * @param context
     * @param eventName
     * @param value
     */
    public void trackFacebookEvent(Context context, String eventName, String value) {
        FacebookAnalytics.getInstance().logEvent(context, eventName, value);
    }

    /**
     * 按配置映射后的点位ID记录打点事件，并记录Google事件
     *
     * @param context
     * @param eventName
     * @param params
     */
    public void logEventWithParams(Context context, String eventName, Map<String, Object> params) {
        // The lookup lowercases the name, so a config key such as "sign_up" supplies the tracking
        // ID. With the config loaded but no matching key the tracker receives null, and before
        // loading it receives an empty string.
        String assignName = KuConfigManager.getInstance().getConfigParam(eventName);//点位ID映射
        logTrackingEvent(context, assignName, params);//从集中配置中获取
        // Google always gets the original event name, not the mapped ID.
        logGoogleEvent(context, eventName, params);//调用谷歌打点
    }

    /**
     * 调用谷歌打点
     *
     * @param context
     * @param eventName
     * @param params
     */
    public void logGoogleEvent(Context context, String eventName, Map<String, Object> params) {
        GoogleAnalyticsManager.getInstance().logEventWithMap(context, eventName, params);
    }

    public void logTrackingEvent(Context context, String eventName, Map<String, Object> params) {
        AdjustTracker.getInstance().trackEvent(context, eventName, params);//调用打点接口
    }

    /**
     * 判断是否为第一次登录或注册
     *
     * @param activity
     */
    public void onLoginSuccess(final Activity activity) {
        boolean isFirst = KuUtil.getFirstLoginSucc(activity);//取出标识
        if (isFirst) {
            // The flag is cleared before events are sent, so later logins skip this block.
            KuUtil.setFirstLoginSucc(activity, false);
            getInstance().logEventWithParams(activity, "sign_up", null);//记录注册事件
            getInstance().trackFacebookEvent(activity, "fb_mobile_complete_registration", "fb_mobile_complete_registration");

            // 注册/登录成功后，将日期存储至sp
            SharedPrefsUtil.put(activity, "loginDate", getTodayDateInt());
        }
    }

    private int getTodayDateInt() {
        // Formats today in the device's default time zone as yyyyMMdd and parses it, giving an
        // eight-digit int that fits within int range.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return Integer.valueOf(simpleDateFormat.format(new Date()));
    }

    public void logCustomEvent(Context context, String eventName, Map<String, Object> params) {
        // Sent only to AppsFlyer under the raw name, with no config mapping and no Google copy.
        AppsFlyerChannel.getInstance().logEvent(context, eventName, params);//调用AppsFlyer打点
    }
}
