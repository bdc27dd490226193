/*
 * Hooks the host Application's startup: attachBaseContext installs MultiDex, and onCreate runs
 * one-time setup only in the main process. That setup loads the asset config, starts the
 * third-party SDKs, and records the launch time and first-open state. It also registers a
 * process-wide observer that pauses or resumes action timing until the novice guide is reported
 * finished.
 */
package com.jz.overseasdk.manager;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.util.ActionReportHelper;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.SharedPrefsUtil;

public class KuApplicationManager {
    /**
     * 在Application attachBaseContext中触发，安装MultiDex
     * @param context
     */
    public static void onApplicationAttachBaseContext(Context context) {
        MultiDex.install(context);
    }

    /**
     * 在Application OnCreate中触发，初始化第三方SDK
     * @param context
     */
    public static void onApplicationOnCreate(Context context) {
        initOnAppCreate(context);
    }

    private static void initOnAppCreate(final Context context) {
        try {
            String packageName = context.getPackageName();
            String processName = KuUtil.getCurProcessName(context);
            // Only the process whose name equals the package name runs setup, so extra app
            // processes skip it. Config loads first because later steps look up event IDs in it,
            // and an exception in any step skips the remaining ones.
            if (processName.equals(packageName)) {
                initConfigParams(context);//初始化配置文件
                initThirdPartySdks(context);//初始化第三方SDK
                recordInstallAndLaunch(context);//记录安装和启动时间
                registerLifecycleObserver(context);//注册应用前后台切换监听
            }
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
    }

    private static void registerLifecycleObserver(final Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            // ON_STOP and ON_START fire for the whole app leaving or entering the foreground, not
            // for each activity, because the owner is the process lifecycle.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private void onAppToBackground() {
                KuLog.d("应用进入后台，停止计时");
                if (isNoviceGuideUnfinished(context)) {
                    //当新手引导未完成才进行时间记录
                    ActionReportHelper.getInstance().stopTiming();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private void onAppToForeground() {
                KuLog.d("应用进入前台，继续计时");
                if (isNoviceGuideUnfinished(context)) {
                    //当新手引导未完成的时候才进行时间记录
                    ActionReportHelper.getInstance().startTiming(context);
                }
            }
        });
    }

    private static void initThirdPartySdks(Context context) {
        KuThirdPartyManager.getInstance().initAllSdks(context);//初始化第三方SDK
    }

    private static void initConfigParams(Context context) {
        KuConfigManager.getInstance().initConfigParam(context);//初始化配置参数
    }

    private static boolean isNoviceGuideUnfinished(Context context) {
        // Reads the last reported action type, defaulting to the splash-shown type when nothing is
        // stored, so a fresh install counts as guide unfinished and timing runs.
        int lastReportActionType = (int) SharedPrefsUtil.get(context, "lastReportActionType", KuReportType.KU_ACTION_SHOW_SPLASH);
        return lastReportActionType != KuReportType.KU_ACTION_NOVICE_GUIDE_FINISH;
    }

    private static void recordInstallAndLaunch(Context context) {
        // Launch time is overwritten on every main-process start, before the first-open check.
        KuLocalSaveManager.getInstance().setLastReportTime(System.currentTimeMillis());//记录启动时间
        boolean isFirstOpen = KuUtil.getInstallFirstOpen(context);//取出标识
        if(isFirstOpen){
            // The stored flag is cleared before the event is logged, so only the first launch
            // after install logs "first open".
            KuUtil.setInstallFirstOpen(context, false);
            KuLocalSaveManager.getInstance().setFirstInstall(true);
            KuThirdPartyManager.getInstance().logEventWithParams(context, "first open", null);//记录第一次安装启动事件
        }else{
            KuLocalSaveManager.getInstance().setFirstInstall(false);
        }
    }
}
