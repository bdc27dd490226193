package com.jz.overseasdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jz.overseasdk.callback.IKuActivity;
import com.jz.overseasdk.dispatch.BaseSdkBridge;
import com.jz.overseasdk.util.KuLog;

/**
 * Relays each host lifecycle callback to mSDKWork and logs every call. While mSDKWork is null the
 * callbacks are dropped, not queued.
 */
public class KuActivity implements IKuActivity {
    /**
     * Static, so one bridge serves every instance. It must be assigned before lifecycle calls
     * arrive to receive them.
     */
    public static BaseSdkBridge mSDKWork;


    private void logCall(String str) {
        KuLog.i("KuGame, " + str + "()");
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
        logCall("onActivityResult");
        if (mSDKWork != null) {
            mSDKWork.onActivityResult(activity, i, i2, intent);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        logCall("onCreate");
        if (mSDKWork != null) {
            mSDKWork.onCreate(activity, bundle);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logCall("onNewIntent");
        if (mSDKWork != null) {
            mSDKWork.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        logCall("onPause");
        if (mSDKWork != null) {
            mSDKWork.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        logCall("onResume");
        if (mSDKWork != null) {
            mSDKWork.onResume(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        logCall("onSaveInstanceState");
        if (mSDKWork != null) {
            mSDKWork.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        logCall("onStart");
        if (mSDKWork != null) {
            mSDKWork.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        logCall("onStop");
        if (mSDKWork != null) {
            mSDKWork.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        logCall("onDestroy");
        if (mSDKWork != null) {
            mSDKWork.onDestroy(activity);
        }
    }


    @Override
    public void onBackPressed() {
        logCall("onBackPressed");
        if (mSDKWork != null) {
            mSDKWork.onBackPressed();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        logCall("onRestart");
        if (mSDKWork != null) {
            mSDKWork.onRestart(activity);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        logCall("onConfigurationChanged");
        if (mSDKWork != null) {
            mSDKWork.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean z) {
        logCall("onWindowFocusChanged, hasFocus=" + z);
        // Reads the field once, so the null check and the call use the same reference even if the
        // field is reassigned in between.
        BaseSdkBridge baseSdkBridge = mSDKWork;
        if (baseSdkBridge != null) {
            baseSdkBridge.onWindowFocusChanged(activity, z);
        }
    }


}
