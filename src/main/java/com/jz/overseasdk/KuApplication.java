/*
 * Passes the application's two earliest lifecycle points to KuApplicationManager, each right after
 * the framework's own handling.
 */
package com.jz.overseasdk;

import android.app.Application;
import android.content.Context;

import com.jz.overseasdk.manager.KuApplicationManager;

public class KuApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // super runs first, so the base context is attached before the manager receives this
        // application.
        super.attachBaseContext(base);
        // 统一管理Application回调
        KuApplicationManager.onApplicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate after attachBaseContext, so the manager always sees attach before
        // create.
        KuApplicationManager.onApplicationOnCreate(this);
    }


}
