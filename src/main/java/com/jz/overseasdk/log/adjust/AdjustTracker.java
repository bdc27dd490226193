/*
 * Wraps the Adjust SDK as a shared singleton. init builds a production config with verbose logging
 * and listeners that mostly log results. One listener saves the attribution adid through KuUtil,
 * and the setup also sets Google DMA sharing options and attaches an IMEI session parameter. The
 * host activity's resume and pause are forwarded so sessions are tracked. Plain events are sent
 * only after init has finished, while revenue events are converted from cents and sent as USD.
 */
package com.jz.overseasdk.log.adjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.DeviceInfoUtil;

import java.util.Map;

public class AdjustTracker extends TaggedLogger {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AdjustTracker instance;
    /**
     * Becomes true only at the end of init; until then trackEvent drops every event.
     */
    private boolean initialized = false;

    public static AdjustTracker getInstance() {
        if (instance == null) {
            instance = new AdjustTracker();
        }
        return instance;
    }

    /**
     * The context must be an Activity, because it is cast to one for the IMEI lookup.
     */
    public void init(Context context, String appToken) {
        logInfo("adjust init");
        AdjustConfig config = new AdjustConfig(context, appToken, "production");
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("example", "Attribution callback called!");
                Log.d("example", "Attribution: " + attribution.toString());
                // The adid comes with the server's answer, not right after onCreate.
                KuUtil.setAdjustAdid(context, attribution.adid);
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d("example", "Event success callback called!");
                Log.d("example", "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        // Carries the three google_dma options, each set to "1".
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
        adjustThirdPartySharing.addGranularOption("google_dma", "eea", "1");
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1");
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1");
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d("example", "Event failure callback called!");
                Log.d("example", "Event failure data: " + eventFailureResponseData.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d("example", "Session success callback called!");
                Log.d("example", "Session success data: " + sessionSuccessResponseData.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d("example", "Session failure callback called!");
                Log.d("example", "Session failure data: " + sessionFailureResponseData.toString());
            }
        });
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("example", "Deferred deep link callback called!");
                Log.d("example", "Deep link URL: " + deeplink);
                return true;
            }
        });
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        // The IMEI is attached as the my_udid session parameter; a non-Activity context throws a
        // ClassCastException here.
        Adjust.addSessionCallbackParameter("my_udid", DeviceInfoUtil.getImei((Activity) context));
        Log.d("testad", "" + Adjust.getAdid());
        // The Google advertising id is read asynchronously and only logged.
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                Log.d("testgooglead", "" + googleAdId);
            }
        });
        this.initialized = true;
    }

    /**
     * Must be called from the host activity's onResume, paired with onPause, for Adjust to track
     * sessions.
     */
    public void onResume(Activity activity) {
        Log.d("testad", "onResume");
        Adjust.onResume();
    }

    public void onPause(Activity activity) {
        Log.d("testad", "onPause");
        Adjust.onPause();
    }

    @Override
    public String getTag() {
        return "Adjust";
    }

    /**
     * Returns without tracking when eventCode is null or init has not run; the event code is
     * logged in either case.
     */
    public void trackEvent(Context context, String eventCode, Map map) {
        logDebug("eventName " + eventCode);
        if (eventCode == null) {
            return;
        }
        if (this.initialized) {
            AdjustEvent adjustEvent = new AdjustEvent(eventCode);
            // Every event carries the same fixed callback id.
            adjustEvent.setCallbackId("PrettyRandomIdentifier");
            Adjust.trackEvent(adjustEvent);
        }
    }

    // revenue is given in cents and reported in USD
    public void trackRevenueEvent(Context context, String event, double revenue) {
        AdjustEvent adjustEvent = new AdjustEvent(event);
        adjustEvent.setCallbackId("PrettyRandomIdentifier");
        // Converts cents to units, so a revenue of 499 is sent as 4.99 USD.
        adjustEvent.setRevenue(revenue / 100.0d, "USD");
        Adjust.trackEvent(adjustEvent);
    }
}
