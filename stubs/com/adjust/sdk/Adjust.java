/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * Adjust, as the project calls it. Every call is printed (System.out and android.util.Log).
 * onCreate keeps the config; then, posted to the main thread (as the server's answer), the device
 * gets its adid (32 hex digits derived from Settings.Secure.ANDROID_ID, or the package name: the
 * same from run to run; getAdid is null until then) and the config's attribution listener is told
 * an (organic) attribution with it. The first
 * onResume after onCreate tracks a session and tells the session-success listener. trackEvent
 * prints the event (token, callback id, revenue, currency and the session callback parameters sent
 * with it) and tells the event-success listener, posted to the main thread. getGoogleAdId reads
 * the advertising id from Play services (AdvertisingIdClient) off the main thread and answers on
 * the main thread.
 */
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Answers every call on the device, at once, and prints it, where the real SDK queues packages and
 * sends them to Adjust's servers. Nothing leaves the device here, and no failure listener is ever
 * told.
 */
public class Adjust {
    private static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static String adid;
    private static boolean sessionTracked;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || adjustConfig.context == null) {
            print("onCreate: missing config or context, Adjust not started");
            return;
        }
        synchronized (Adjust.class) {
            config = adjustConfig;
            sessionTracked = false;
        }
        print("onCreate appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment
                + " logLevel=" + adjustConfig.logLevel);
        final String deviceAdid = deviceAdid(adjustConfig.context);
        final AdjustAttribution attribution = new AdjustAttribution("Organic", "Organic", deviceAdid);
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (Adjust.class) {
                    adid = deviceAdid;
                }
                OnAttributionChangedListener listener = adjustConfig.onAttributionChangedListener;
                if (listener != null) {
                    listener.onAttributionChanged(attribution);
                }
            }
        });
    }

    /**
     * Only the first onResume after onCreate tracks a session. The real SDK also tracks a new
     * session when the app comes back after a long enough pause.
     */
    public static void onResume() {
        final AdjustConfig current;
        final AdjustSessionSuccess session;
        synchronized (Adjust.class) {
            current = config;
            if (current != null && !sessionTracked) {
                sessionTracked = true;
                session = new AdjustSessionSuccess("Session tracked", now(), adid);
            } else {
                session = null;
            }
        }
        print("onResume" + (session != null ? " (session tracked)" : ""));
        if (session != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    OnSessionTrackingSucceededListener listener = current.onSessionTrackingSucceededListener;
                    if (listener != null) {
                        listener.onFinishedSessionTrackingSucceeded(session);
                    }
                }
            });
        }
    }

    /**
     * Only prints. The real SDK pauses its sending here.
     */
    public static void onPause() {
        print("onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        final AdjustConfig current;
        final String params;
        final String eventAdid;
        synchronized (Adjust.class) {
            current = config;
            params = sessionCallbackParameters.toString();
            eventAdid = adid;
        }
        if (event == null) {
            print("trackEvent: no event");
            return;
        }
        String line = "trackEvent token=" + event.eventToken + " callbackId=" + event.callbackId
                + " revenue=" + event.revenue + " currency=" + event.currency + " params=" + params;
        if (current == null) {
            print(line + " not tracked: Adjust.onCreate was not called");
            return;
        }
        if (event.eventToken == null || event.eventToken.isEmpty()) {
            print(line + " not tracked: missing event token");
            return;
        }
        print(line);
        final AdjustEventSuccess success = new AdjustEventSuccess("Event tracked", now(), eventAdid,
                event.eventToken, event.callbackId);
        post(new Runnable() {
            @Override
            public void run() {
                OnEventTrackingSucceededListener listener = current.onEventTrackingSucceededListener;
                if (listener != null) {
                    listener.onFinishedEventTrackingSucceeded(success);
                }
            }
        });
    }

    /**
     * Only printed, never sent. The real SDK queues it for Adjust's servers.
     */
    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
        print("trackThirdPartySharing " + thirdPartySharing);
    }

    /**
     * These parameters are only printed with each trackEvent. The real SDK attaches them to every
     * session and event package it sends.
     */
    public static void addSessionCallbackParameter(String key, String value) {
        synchronized (Adjust.class) {
            sessionCallbackParameters.put(key, value);
        }
        print("addSessionCallbackParameter " + key + "=" + value);
    }

    public static synchronized String getAdid() {
        return adid;
    }

    public static void getGoogleAdId(final Context context, final OnDeviceIdsRead onDeviceIdRead) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String googleAdId = null;
                try {
                    googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    Log.w(TAG, "no advertising id: " + e);
                }
                final String result = googleAdId;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDeviceIdRead != null) {
                            onDeviceIdRead.onGoogleAdIdRead(result);
                        }
                    }
                });
            }
        }, "adjust-gaid").start();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The real adid is assigned by Adjust's servers, not computed on the device.
     */
    private static String deviceAdid(Context context) {
        String seed = null;
        try {
            seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "no ANDROID_ID: " + e);
        }
        if (seed == null || seed.isEmpty()) {
            seed = context.getPackageName();
        }
        return Hashing.sha256().hashString("adjust|" + seed, StandardCharsets.UTF_8).toString().substring(0, 32);
    }

    private static void print(String message) {
        System.out.println("[Adjust] " + message);
        Log.i(TAG, message);
    }
}
