/*
 * Checks how KuConfigManager reads the bundled config and how two loggers filter by level, using
 * ShadowLog's captured entries. levels turns each entry for a tag into one letter and then clears
 * the log, so each call sees only what was logged since the previous one.
 */
package com.jz.overseasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.KuLog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pay.strategy.log.Logger;

@RunWith(RobolectricTestRunner.class)
public class KuSdkRulesTest {

    private static String levels(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Indexes "VDIWE" by type minus Log.VERBOSE: Log.DEBUG (3) minus VERBOSE (2) gives 1,
            // the letter D.
            sb.append("VDIWE".charAt(item.type - Log.VERBOSE));
        }
        ShadowLog.clear();
        return sb.toString();
    }

    private static void logAll() {
        KuLog.d("d");
        KuLog.i("i");
        KuLog.w("w");
        KuLog.e("e");
    }

    @Test
    public void configLookupsAndLogLevels() throws Exception {
        // the application loaded ku_sdk_config.json: keys ignore case, values are text
        KuConfigManager config = KuConfigManager.getInstance();
        assertEquals(true, config.initConfigParam(RuntimeEnvironment.getApplication()));
        assertEquals("kusdk-local-5c2e9a71d04b4f36", config.getApiKey());
        assertEquals(1021, config.getGameID());
        assertEquals(1, config.getSubGameID());
        assertEquals("bxu5nl", config.getConfigParam("KU_AD_CHARGE_COMPLETED"));
        assertEquals("com.tokyoghoulsea.google.gem60", new JSONArray(config.getConfigParam("ku_pay_list")).getString(0));
        assertNull(config.getConfigParam("no_such_key"));
        // An unknown key gives null, but a null key gives the empty string.
        assertEquals("", config.getConfigParam(null));

        // KuLog follows the init parameters' level: debug logs all, warn keeps w and e, 0 nothing
        KuInitInfo saved = KuLocalSaveManager.getInstance().getUsInitParams();
        // The init parameters are shared SDK state, so the saved ones are restored in finally even
        // if an assertion fails, leaving later tests' logging unchanged.
        try {
            KuInitInfo info = new KuInitInfo();
            KuLocalSaveManager.getInstance().setUsInitParams(info);
            ShadowLog.clear();
            // A new KuInitInfo's default level lets debug, info, warn and error all through.
            logAll();
            assertEquals("DIWE", levels("ku.game.sdk"));
            info.logLevel = KuLog.LV_WARN;
            logAll();
            assertEquals("WE", levels("ku.game.sdk"));
            info.logLevel = KuLog.LV_NOLOG;
            logAll();
            assertEquals("", levels("ku.game.sdk"));
        } finally {
            KuLocalSaveManager.getInstance().setUsInitParams(saved);
        }

        // the pay store's Logger logs debug and errors at its level 1
        Logger.logDebug("debug");
        Logger.logError("error");
        Logger.logException("failed", new IllegalStateException());
        // logException logs at error level, which gives the second E.
        assertEquals("DEE", levels("jdoe.paySsStrategy"));
    }
}
