/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served as a jar): LineLoginApi.
 * getLoginIntent gives the Intent of the LINE sign-in screen: action ACTION_LOGIN, addressed to the
 * app's own package, with the channel id (EXTRA_CHANNEL_ID) and the asked scope codes
 * (EXTRA_SCOPES, space separated). No screen of this app answers it; the project reads no LINE
 * result (its request code 9002 is handled as a Google sign-in).
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.Scope;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_SCOPES = "scopes";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        StringBuilder scopes = new StringBuilder();
        for (Scope scope : params.getScopes()) {
            if (scopes.length() > 0) {
                scopes.append(' ');
            }
            scopes.append(scope.getCode());
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_SCOPES, scopes.toString());
        String message = "getLoginIntent channelId=" + channelId + " scopes=" + scopes;
        System.out.println("[LINE] " + message);
        Log.i("LineLoginApi", message);
        return intent;
    }
}
