/*
 * Abstract base with ten abstract feature calls that every bridge must implement and thirteen
 * lifecycle hooks with empty bodies. Extension methods are addressed by a name string, so
 * isSupportMethod and callExtMethod are the open-ended part of the contract.
 */
package com.jz.overseasdk.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;

/**
 * What KuGame and KuActivity drive: the SDK's calls, which a bridge implements, and the host's
 * lifecycle, which does nothing here unless a bridge overrides it.
 */
public abstract class BaseSdkBridge {

    /**
     * KuUtil.isSupportMethod can answer this by matching the name against a class's public static
     * String constants.
     */
    public abstract boolean isSupportMethod(String methodName);

    /**
     * args are positional and untyped. KuUtil.parseStringParam reads one of them as a String,
     * giving "" when it is absent.
     */
    public abstract void callExtMethod(Activity activity, String methodName, Object... args);

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity, Boolean isReg);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo);

    public abstract void exit(Activity activity);

    public abstract void submitGameRoleInfo(Activity activity, KuRoleInfo roleInfo);

    public abstract void reportAction(Activity activity, int action, String state, String extra);

    public abstract void showFloatView(Activity activity, boolean show);

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * This hook and the next three get no Activity, so a bridge that needs one must keep the
     * activity passed to an earlier call.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
