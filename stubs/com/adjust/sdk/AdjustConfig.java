/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * AdjustConfig. It keeps the app token, environment and the listeners; Adjust reads the listeners
 * when it has something to tell, so listeners set after Adjust.onCreate are told too.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel;
    boolean sendInBackground;
    volatile OnAttributionChangedListener onAttributionChangedListener;
    volatile OnEventTrackingSucceededListener onEventTrackingSucceededListener;
    volatile OnEventTrackingFailedListener onEventTrackingFailedListener;
    volatile OnSessionTrackingSucceededListener onSessionTrackingSucceededListener;
    volatile OnSessionTrackingFailedListener onSessionTrackingFailedListener;
    volatile OnDeeplinkResponseListener onDeeplinkResponseListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.onEventTrackingSucceededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        this.onEventTrackingFailedListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        this.onSessionTrackingSucceededListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        this.onSessionTrackingFailedListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        this.onDeeplinkResponseListener = listener;
    }
}
