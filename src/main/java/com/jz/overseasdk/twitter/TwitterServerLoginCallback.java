/*
 * Finishes a Twitter login once the game server answers. On code 0 it saves the server's account
 * data alongside the Twitter user id, marks Twitter as bound and hands the response to
 * LoginManager2. Any other code shows the server message as a tip.
 */
package com.jz.overseasdk.twitter;

import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.util.KuUtil;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Map;

class TwitterServerLoginCallback implements IKuRequestCallback {
    final TwitterLoginCallback loginCallback;
    final Result<TwitterSession> result;

    TwitterServerLoginCallback(TwitterLoginCallback loginCallback,Result<TwitterSession> result) {
        this.loginCallback = loginCallback;
        this.result = result;
    }

    @Override
    public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
        if (code == 0) {
            String userId = String.valueOf(data.get("userId"));
            String userName = String.valueOf(data.get("username"));
            // isBind must be present as an Integer: a missing value or another type makes this
            // cast throw, while the String.valueOf reads turn missing keys into "null".
            int isBind = (int)data.get("isBind");
            String loginToken = String.valueOf(data.get("loginToken"));
            // Stores the server user id and the Twitter user id side by side, with the name, login
            // token and bind flag.
            KuUtil.setTwitterAccount(loginCallback.activity, userId, "" + result.data.getUserId(), userName, loginToken, isBind);
            KuUtil.setTwitterBind(loginCallback.activity,"1");
            LoginManager2.getInstance().handleLoginSuccess(loginCallback.activity, KuLoginType.LOGIN_KU_TWITTER, data);
        } else {
            KuUtil.showTip(loginCallback.activity, msg);
        }
    }
}
