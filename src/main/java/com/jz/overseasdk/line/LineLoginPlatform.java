/*
 * Starts LINE login through the LINE SDK from a lazily created single instance, using the channel
 * id stored under "ku_line" in KuConfigManager.
 */
package com.jz.overseasdk.line;

import android.app.Activity;
import android.content.Intent;

import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuConfigManager;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Arrays;

public class LineLoginPlatform extends  TaggedLogger{
    private static LineLoginPlatform instance = null;

    public static LineLoginPlatform getInstance() {
        if (instance == null) {
            instance = new LineLoginPlatform();
        }
        return instance;
    }

    // The LINE login result comes back through onActivityResult with request code 9002
    public void login(Activity activity) {
        // The channel id is read on each login, so a changed config value takes effect on the next
        // call.
        Intent loginIntent = LineLoginApi.getLoginIntent(
                activity,
                KuConfigManager.getInstance().getConfigParam("ku_line"),
                new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build());
        activity.startActivityForResult(loginIntent, 9002);
    }

    @Override
    public String getTag() {
        // Returns null, so no tag is given for this logger.
        return null;
    }
}
