/*
 * All instances share the one static sdkBridge, so a single assignment anywhere in the process
 * routes every later callback from any instance, and each method passes its arguments through
 * unchanged.
 */
package com.jz.overseasdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jz.overseasdk.callback.IKuActivity;
import com.jz.overseasdk.dispatch.BaseSdkBridge;
import com.jz.overseasdk.util.KuLog;

/**
 * Relays each host lifecycle callback to sdkBridge and logs every call. While sdkBridge is null the
 * callbacks are dropped, not queued.
 */
public class KuActivity implements IKuActivity {
    /**
     * Public and static, so it is assigned from outside; any event that arrives before the
     * assignment, onCreate included, never reaches the bridge.
     */
    public static BaseSdkBridge sdkBridge;


    private void logCall(String methodName) {
        // Each call logs a line such as "KuGame, onPause()", written before the bridge is checked,
        // so the log shows events even while sdkBridge is null.
        KuLog.i("KuGame, " + methodName + "()");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        logCall("onActivityResult");
        if (sdkBridge != null) {
            sdkBridge.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        logCall("onCreate");
        if (sdkBridge != null) {
            sdkBridge.onCreate(activity, bundle);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logCall("onNewIntent");
        if (sdkBridge != null) {
            sdkBridge.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        logCall("onPause");
        if (sdkBridge != null) {
            sdkBridge.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        logCall("onResume");
        if (sdkBridge != null) {
            sdkBridge.onResume(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        logCall("onSaveInstanceState");
        if (sdkBridge != null) {
            sdkBridge.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        logCall("onStart");
        if (sdkBridge != null) {
            sdkBridge.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        logCall("onStop");
        if (sdkBridge != null) {
            sdkBridge.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        logCall("onDestroy");
        if (sdkBridge != null) {
            sdkBridge.onDestroy(activity);
        }
    }


    @Override
    public void onBackPressed() {
        logCall("onBackPressed");
        if (sdkBridge != null) {
            sdkBridge.onBackPressed();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        logCall("onRestart");
        if (sdkBridge != null) {
            sdkBridge.onRestart(activity);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        logCall("onConfigurationChanged");
        if (sdkBridge != null) {
            sdkBridge.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // The extra text lands inside the call marker, for example "KuGame, onWindowFocusChanged,
        // hasFocus=true()".
        logCall("onWindowFocusChanged, hasFocus=" + hasFocus);
        // Reads the static field once into a local, so the null check and the call use the same
        // bridge even if another thread reassigns sdkBridge in between.
        BaseSdkBridge baseSdkBridge = sdkBridge;
        if (baseSdkBridge != null) {
            baseSdkBridge.onWindowFocusChanged(activity, hasFocus);
        }
    }


}
