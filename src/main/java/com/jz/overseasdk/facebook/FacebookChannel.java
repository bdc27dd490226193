/*
 * Handles Facebook login and sharing for the SDK. init starts FacebookSdk once and creates a
 * static CallbackManager that both the login callback and the share dialog callback are bound to.
 * The host activity must pass its onActivityResult through, or no result comes back. A successful
 * login becomes a map of the Facebook user id, token and application id. That map either binds the
 * account to the current guest through LoginManager2 (loginWithListener) or logs in to the backend
 * through KuApiClient (login). Failures show a tip with the code and clear the last login type.
 */
package com.jz.overseasdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.listener.ResultCallback;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.net.KuApiClient;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.LoadingHelper;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录渠道
 */
public class FacebookChannel extends TaggedLogger {
    /**
     * Static and null until init; onActivityResult checks for null, so results that arrive before
     * init are ignored.
     */
    private static CallbackManager callbackManager;
    private static boolean sdkInitialized;
    private static FacebookChannel instance;
    /**
     * Set by login and loginWithListener; the success callback reads this field, while onCancel
     * uses the activity captured when the callback was registered in init.
     */
    private static Activity activity;
    /**
     * Chooses the handleLoginResult branch: true from loginWithListener (bind path), false from
     * login (backend login path).
     */
    private static boolean fromListener;


    /**
     * Returns without registering when FacebookSdk has not been initialized, so no login handler
     * exists in that case.
     */
    private void registerLoginCallback(final Activity activity) {

        if (!FacebookSdk.isInitialized()) {
            return;
        }
        // 登录结果处理
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                KuLog.d("LoginCallback onSuccess");
                //执行运营商的登录
                handleLoginResult(FacebookChannel.activity, loginResult);
            }

            @Override
            public void onCancel() {
                KuLog.d("LoginCallback onCancel");
                // 22001 marks a user cancel; 22002 is used for SDK errors and for login attempted
                // before initialization.
                onLoginFailed(22001,
                        KuUtil.getReflectResString(activity,
                                "ku_msg_login_cancel"));
            }

            @Override
            public void onError(FacebookException error) {
                KuLog.d("LoginCallback onError");
                //登录失败
                if (error instanceof FacebookAuthorizationException) {
                    // Logging out clears the cached Facebook session so the next attempt starts
                    // without the rejected token.
                    LoginManager.getInstance().logOut();
                }
                KuLog.d("FB onError:" + error.getMessage());
                onLoginFailed(22002, error.getMessage());
            }
        });
    }

    public static FacebookChannel getInstance() {
        if (instance == null) {
            instance = new FacebookChannel();
        }
        return instance;
    }


    public void login(Activity activity){
        // Writes the static field through the instance, so it affects every user of this class.
        this.activity = activity;
        fromListener = false;
        // sdkInitialized becomes true only when the asynchronous init callback fires, so a login
        // made right after init can still take the failure branch.
        if(sdkInitialized == true){
            // The result comes back through onActivityResult, then callbackManager, then the login
            // callback registered in init.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends"));
        }else{
            KuLog.e("The FacebookSdk has not been initialized");
            onLoginFailed(22002,KuUtil.getReflectResString(activity, "ku_msg_login_init_failed"));
        }

    }

    public void init(final Activity activity){
        // The guard only takes effect once the init callback has fired; until then a second init
        // call re-creates the callback manager and registers again.
        if(sdkInitialized)
            return;
        logDebug("init");
        FacebookSdk.sdkInitialize(activity,new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                KuLog.d("FacebookSdk 初始化成功");
                sdkInitialized = true;
            }
        });
        // Must exist before both register calls, because each binds its callback to this manager.
        callbackManager = CallbackManager.Factory.create();

        registerLoginCallback(activity);
        registerShareCallback(activity);
    }

    public void cleanup() {
        LoadingHelper.getInstance().dismiss();
    }
    private ShareDialog shareDialog;
    /**
     * Empty until a share starts; each share method sets it before showing the dialog so onSuccess
     * reports the right method.
     */
    private String shareType = "";

    private void registerShareCallback(final Activity activity) {

        shareDialog = new ShareDialog(activity);
        // Only success is reported back, through callExtMethodResult with true; cancel and error
        // are just logged, so the caller gets no result for them.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // 通知执行结果
                KuLog.d("ShareCallback onSuccess");
                LoginManager2.getInstance().callExtMethodResult(shareType, true, result.toString());
            }

            @Override
            public void onCancel() {
                KuLog.d("ShareCallback onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                KuLog.d("ShareCallback onError");
                if (error != null) {
                    KuLog.d(error.getMessage());
                }
            }
        });

    }


    /**
     * 登录成功，根据token获取平台用户信息
     */

    private void handleLoginResult(final Activity activity, LoginResult loginResult) {
        final AccessToken accessToken = loginResult.getAccessToken();
        // The keys accountID, token and applicationId form the request data for both branches
        // below.
        Map map = new HashMap<>();
        map.put("accountID", accessToken.getUserId());
        map.put("token", accessToken.getToken());
        map.put("applicationId", accessToken.getApplicationId());

        if(fromListener == true){
            // Bind path: sends the stored guest user id and Facebook login token with the new
            // Facebook data, and LoginManager2 delivers the outcome to listener.
            LoginManager2.getInstance().bindAccountWithListener(activity,
                    "",
                    KuLoginType.LOGIN_KU_FACEBOOK + "",
                    "",
                    KuUtil.getGuestUserId(activity),
                    KuUtil.getFacebookLoginToken(activity),
                    map,
                    false,
                    listener);
        }else{
            KuApiClient.getInstance().login(activity, "",
                    "",
                    KuLoginType.LOGIN_KU_FACEBOOK,
                    map,
                    new IKuRequestCallback() {
                        @Override
                        public void onFusionSDKRequestCallback(int code, String errorMessage, Map<String, Object> data) {
                            // Code 0 means success; data must hold userId, username, loginToken
                            // and an Integer isBind, because of the int cast.
                            if (code == 0) {
                                String uid = String.valueOf(data.get("userId"));
                                String accountName = String.valueOf(data.get("username"));
                                int isBind = (int) data.get("isBind");
                                String token = String.valueOf(data.get("loginToken"));
                                // Saves the backend uid, the Facebook user id, the name, the token
                                // and the bind state, and marks Facebook as bound before the
                                // success callback runs.
                                KuUtil.setFacebookAccount(activity, uid, accessToken.getUserId(), accountName, token, isBind);
                                KuUtil.setFacebookBind(activity, "1");
                                LoginManager2.getInstance().handleLoginSuccess(activity, KuLoginType.LOGIN_KU_FACEBOOK, data);
                            } else {
                                // A non-zero code only shows the message; unlike onLoginFailed, it
                                // neither dismisses loading nor clears the last login type.
                                KuUtil.showTip(activity, errorMessage);
                            }
                        }
                    });
        }




    }

    /**
     * 登录失败处理
     */

    public void onLoginFailed(int errorCode, String errorMessage) {
        // Dismisses loading, then shows for example "22001 " followed by the cancel text, then
        // clears the last login type on the stored game activity.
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



    /**
     * The dialog comes from registerShareCallback, so init must have run before any share call.
     */
    public void shareLink(Activity activity, String url, final String quote) {
        showShareLinkDialog(url, quote);

    }

    private void showShareLinkDialog(final String url, final String quote) {
        shareType = KuExtMethodInfo.SHARE_LINK_2_FACEBOOK;


        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(quote)
                .build();

        shareDialog.show(content);

    }

    public void sharePhoto(Activity activity, String imagePath) {
        shareType = KuExtMethodInfo.SHARE_IMAGE_2_FACEBOOK;
        // BitmapFactory.decodeFile returns null when the path can't be read or decoded.
        Bitmap image = BitmapFactory.decodeFile(imagePath);

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        SharePhotoContent photoContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();


        // When the dialog cannot show this content, only the token state is logged and no result
        // is reported.
        if (shareDialog.canShow(photoContent)) {
            shareDialog.show(photoContent);
        } else {
            KuLog.d("无法分享,没有登录态" + AccessToken.isCurrentAccessTokenActive() +",重新拉起登录");
        }

    }

    ResultCallback listener;
    /**
     * Unlike login, this does not check sdkInitialized before starting the Facebook login.
     */
    public void loginWithListener(Activity activity, ResultCallback listener) {
        this.activity = activity;
        Log.d("test123123", "2");
        fromListener = true;
        this.listener = listener;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * Must be called from the host activity's onActivityResult for either login or share callbacks
     * to fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
