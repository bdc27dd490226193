/*
 * Runs a Facebook login whose only outcome is binding the Facebook account to the current guest
 * account. init stores the activity, creates a new static CallbackManager and registers a login
 * callback on the shared Facebook LoginManager. On success the token data always goes to
 * LoginManager2.bindAccountWithListener with the listener field. Cancel and error show a toast,
 * then the same failure tip and login-type reset as the other Facebook channel.
 */
package com.jz.overseasdk.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.listener.ResultCallback;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.LoadingHelper;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录渠道
 */
public class FacebookLoginChannel extends TaggedLogger {
    /**
     * Replaced on every init call; results reach this class only if the CallbackManager they are
     * delivered to is this one.
     */
    private static CallbackManager callbackManager;

    private static FacebookLoginChannel instance;

    public static FacebookLoginChannel getInstance(){
        if (instance == null){
            instance = new FacebookLoginChannel();
        }
        return instance;
    }

    /**
     * Set by init and read by the success callback; cancel and error use the same activity
     * captured at registration.
     */
    private static Activity activity;

    /**
     * Passed as-is to bindAccountWithListener, so whatever value it holds when login succeeds
     * receives the bind result.
     */
    ResultCallback listener;

    public void cleanup() {
        LoadingHelper.getInstance().dismiss();
    }

    private void registerCallbacks(final Activity activity) {
        callbackManager = CallbackManager.Factory.create();

        // 登录结果处理
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                KuLog.d("LoginCallback onSuccess"+ 1);
                //执行运营商的登录
                handleLoginResult(FacebookLoginChannel.activity, loginResult);
            }

            @Override
            public void onCancel() {
                KuLog.d("LoginCallback onCancel");
                // The toast shows raw callback text first, then onLoginFailed reports 22001 with
                // the bind-cancel resource string.
                Toast.makeText(activity,"LoginCallback onCancel", Toast.LENGTH_LONG).show();
                onLoginFailed(22001,
                        KuUtil.getReflectResString(activity,
                                "ku_msg_bind_cancel"));
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(activity,error.getMessage(), Toast.LENGTH_LONG).show();
                KuLog.d("LoginCallback onError");
                //登录失败
                if (error instanceof FacebookAuthorizationException) {
                    LoginManager.getInstance().logOut();
                }
                KuLog.d("FB onError:" + error.getMessage());
                onLoginFailed(22002, error.getMessage());
            }
        });
    }

    public void init(Activity activity) {
        FacebookLoginChannel.activity = activity;
        registerCallbacks(activity);
    }

    /**
     * 登录成功，根据token获取平台用户信息
     */

    private void handleLoginResult(final Activity activity, LoginResult loginResult) {
        final AccessToken accessToken = loginResult.getAccessToken();
        Map map = new HashMap<>();
        map.put("accountID", accessToken.getUserId());
        map.put("token", accessToken.getToken());
        map.put("applicationId", accessToken.getApplicationId());

        // Sends the stored guest user id and Facebook login token with the new Facebook data; the
        // bind result goes to listener.
        LoginManager2.getInstance().bindAccountWithListener(activity,
                "",
                KuLoginType.LOGIN_KU_FACEBOOK + "",
                "",
                KuUtil.getGuestUserId(activity),
                KuUtil.getFacebookLoginToken(activity),
                map,
                false,
                listener);
    }

    /**
     * 登录失败处理
     */

    public void onLoginFailed(int errorCode, String errorMessage) {
        // Dismisses loading, shows "code message" on the stored game activity and clears the last
        // login type.
        cleanup();
        KuLog.e("login fail or cancel about FacebookSdk, code: " + errorCode + " msg: " + errorMessage);

        KuUtil.showTip(KuLocalSaveManager.getInstance().getGameActivity(),
                String.valueOf(errorCode) + " " + errorMessage);
        LoginManager2.getInstance().clearLastLoginType(KuLocalSaveManager.getInstance().getGameActivity());
    }

    @Override
    public String getTag() {
        return "FacebookLogin";
    }
}
