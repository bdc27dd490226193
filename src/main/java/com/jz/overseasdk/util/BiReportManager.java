/*
 * Reports the stored role info to the API once, then repeats the report on a Timer. The interval
 * in seconds comes from local storage. The timer and task are static, so each new start replaces
 * the previous schedule. All exceptions are swallowed, so reporting failures never reach callers.
 */
package com.jz.overseasdk.util;

import android.app.Activity;

import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.net.KuApiClient;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BiReportManager {

    private static BiReportManager instance;
    private static Timer timer;
    private static TimerTask timerTask;

    public static BiReportManager getInstance()
    {
        if (instance == null)
        {
            instance = new BiReportManager();
        }
        return instance;
    }


    /**
     * Sends one report immediately, then schedules the repeating ones.
     */
    public void startReporting(Activity activity) {

        try {
            reportRoleInfo(activity);
            startTimer(activity);
        }catch (Exception e) {}
    }

    private void reportRoleInfo(Activity activity) {
        KuRoleInfo kuRoleInfo = KuLocalSaveManager.getInstance().getKuRoleInfo();
        // The callback is empty, so the outcome of each report is ignored.
        KuApiClient.getInstance().reportBi(activity, kuRoleInfo, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String message, Map<String, Object> extra) {

            }
        });
    }

    private void startTimer(final Activity activity) {

        try {
            // Cancels any earlier timer first, so calling startReporting repeatedly never leaves
            // two timers running.
            stopTimer();

            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                        // Runs on the Timer's own background thread, not the UI thread.
                        reportRoleInfo(activity);
                    }
            };
            // The stored interval is in seconds and is used for both the first delay and the
            // period. For example, 60 gives 60000 ms. A value of zero or less makes schedule
            // throw, which is caught here, so no periodic reports happen.
            timer.schedule(timerTask, KuLocalSaveManager.getInstance().getBiEverytime() * 1000, KuLocalSaveManager.getInstance().getBiEverytime() * 1000);
        } catch (Exception e) {

        }
    }

    private void stopTimer() {

        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e1) {
        }
    }

}
