package com.welbelix.fusionsdk.entity;

import com.welbelix.fusionsdk.util.MkLog;

/**
 * Parameters the game passes to FusionSDK.init.
 */
public class FsInitParams {

    /**
     * Log level of the fusion layer, as MkLog's LV_* values: 0 no log, 1 debug and above, 2 info
     * and above, 3 warn and above, 4 errors only.
     */
    public int logLevel = MkLog.LV_DEBUG;

    /**
     * Whether a tip is shown to the player when FusionSDK.submitGameData cannot submit the role
     * data (broken role JSON, or the SDK not initialised yet). It is always logged.
     */
    public boolean showSubmitDataTipDialog = true;

    public FsInitParams() {
    }

    @Override
    public String toString() {
        return "FsInitParams{" +
                "logLevel=" + logLevel +
                ", showSubmitDataTipDialog=" + showSubmitDataTipDialog +
                '}';
    }
}
