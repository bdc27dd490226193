/*
 * Lazily created singleton. report looks up the game activity and forwards one fixed action to
 * LoginManager2.
 */
package com.jz.overseasdk.report;

import android.app.Activity;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.util.KuLog;

/**
 * Reports a failed third-party sign-in as a failed login point (state "2").
 */
public class ReportManager {
    private static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void report() {
        Activity activity = KuLocalSaveManager.getInstance().getGameActivity();
        // The activity is null until the game has been initialised. In that case nothing is sent
        // and only a warning is logged.
        if (activity == null) {
            KuLog.w("ReportManager: 游戏未初始化, 登录失败未上报");
            return;
        }
        // Sends point 6 (KU_ACTION_LOGIN_SUCC) with state "2" and an empty extra.
        LoginManager2.getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "2", "");
    }
}
