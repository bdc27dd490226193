package com.jz.overseasdk.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * 新手引导完成前统计应用在前台的时长: the seconds the app spends in the foreground are added to
 * the int preference "costTime", which LoginManager2.reportAction sends and resets.
 */
public class ActionReportHelper {

    private static final String KEY_COST_TIME = "costTime";

    private static ActionReportHelper instance;

    private Context context;
    /**
     * elapsedRealtime when the app came to the foreground; -1 while not timing
     */
    private long startTime = -1;
    private boolean stopped = false;

    public static synchronized ActionReportHelper getInstance() {
        if (instance == null) {
            instance = new ActionReportHelper();
        }
        return instance;
    }

    /**
     * 应用进入前台，开始计时
     */
    public synchronized void startTiming(Context context) {
        if (stopped || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 应用进入后台，累加本次前台时长（秒）
     */
    public synchronized void stopTiming() {
        if (stopped || startTime < 0 || context == null) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        startTime = -1;
        Object saved = SharedPrefsUtil.get(context, KEY_COST_TIME, 0);
        int costTime = saved instanceof Integer ? (Integer) saved : 0;
        SharedPrefsUtil.put(context, KEY_COST_TIME, (int) Math.min(Integer.MAX_VALUE, costTime + seconds));
        KuLog.d("前台时长 +" + seconds + "s, costTime=" + (costTime + seconds));
    }

    /**
     * 新手引导完成后不再计时
     */
    public synchronized void stopReport() {
        stopped = true;
        startTime = -1;
    }
}
