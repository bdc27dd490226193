/*
 * Handles the Twitter SDK's authorization result. On success it copies the session's user id, user
 * name, token and secret into a map and sends them to KuApiClient.login as a Twitter login. It
 * passes a TwitterServerLoginCallback that keeps this callback, for its activity, and the session
 * result. On failure it hands off to TwitterLoginPlatform with code 22002.
 */
package com.jz.overseasdk.twitter;

import android.app.Activity;
import android.util.Log;

import com.jz.overseasdk.net.KuApiClient;
import com.jz.overseasdk.type.KuLoginType;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.HashMap;

class TwitterLoginCallback extends Callback<TwitterSession> {
    /**
     * Read by TwitterServerLoginCallback as the activity for saving the account and finishing
     * login.
     */
    final Activity activity;
    TwitterLoginCallback(TwitterLoginPlatform platform, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void failure(TwitterException exception) {
        // A failure is logged, then handled by the platform like a failed login.
        Log.d("test5555e", exception.getMessage());
        exception.printStackTrace();
        TwitterLoginPlatform.getInstance().onLoginFailed(22002, exception.getMessage());
    }

    @Override
    public void success(Result<TwitterSession> result) {
        Log.d("test5555", result.data.getUserName());
        HashMap<String, String> userInfo = new HashMap<String, String>();
        // The numeric user id is turned into a string by concatenation, so 12345 becomes "12345".
        userInfo.put("accountID", "" + result.data.getUserId());
        userInfo.put("accountName", result.data.getUserName());
        userInfo.put("token", result.data.getAuthToken().token);
        userInfo.put("secret", result.data.getAuthToken().secret);
        // Account and password are empty for this login type, so the Twitter details travel only
        // in userInfo.
        KuApiClient.getInstance().login(activity, "", "", KuLoginType.LOGIN_KU_TWITTER, userInfo, new TwitterServerLoginCallback(this, result));
    }
}
