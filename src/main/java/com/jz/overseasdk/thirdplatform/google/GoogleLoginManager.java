/*
 * Drives the Google sign-in used to bind a Google account to the current guest account. initClient
 * builds the shared GoogleSignInClient, which requests an ID token from the config.
 * startBindSignIn stores the ResultCallback and launches the sign-in screen with request code
 * 9002. The host then passes the returned Intent to handleSignInResult, which extracts the account
 * and binds it through LoginManager2 with the stored listener. signOut and revokeAccess reuse the
 * same client and skip the call when the Play Store package is missing. Sign-in errors go to
 * onLoginFailed, which reports, logs and shows a tip.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.listener.ResultCallback;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;

public class GoogleLoginManager extends TaggedLogger {
    private static GoogleLoginManager instance;
    /**
     * Static and shared by all callers. initClient must run before revokeAccess, signOut or
     * startBindSignIn use it.
     */
    private static GoogleSignInClient signInClient;
    /**
     * Set by initClient and startBindSignIn; handleSignInResult ignores results while it is false.
     */
    private static boolean clientReady;

    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    public void revokeAccess(final Activity activity) {
        // "com.android.vending" is the Play Store package. Without it, no revoke call is made and
        // onSignOutComplete is never reached.
        if (!KuUtil.hasInstallApk(activity, "com.android.vending")) {
            KuLog.d("当前设备没有安装谷歌环境，暂时不调用google revokeAccess 接口");
            return;
        }
        signInClient.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                onSignOutComplete();
            }
        });
    }

    public void initClient(Activity activity) {
        // requestIdToken takes the "ku_google_idtoken" config value as the server client ID, so
        // that account.getIdToken() is filled in later for the bind request.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(KuConfigManager.getInstance().getConfigParam("ku_google_idtoken"))
                .build();

        signInClient = GoogleSignIn.getClient(activity, gso);
        clientReady = true;
    }

    public void signOut(final Activity activity) {
        if (!KuUtil.hasInstallApk(activity, "com.android.vending")) {
            KuLog.d("当前设备没有安装谷歌环境，暂时不调用google signOut 接口");
            return;
        }
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                onSignOutComplete();
            }
        });
    }

    private void onSignOutComplete() {
    }

    static public void reportAnalytics() {
        com.jz.overseasdk.report.ReportManager.getInstance().report();
    }

    /**
     * Holds the callback from the latest startBindSignIn and is passed to LoginManager2 when the
     * bind runs. A second startBindSignIn before the result arrives replaces the first listener.
     */
    ResultCallback listener;

    public void startBindSignIn(Activity activity, ResultCallback listener) {
        Log.d("google123", "111");
        clientReady = true;
        this.listener = listener;
        // Uses the client built by initClient. The result comes back to the activity's
        // onActivityResult with request code 9002.
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 9002);
    }

    private void bindWithAccount(final Activity activity, GoogleSignInAccount account) {
        // The account's ID, display name and ID token go into the map. LoginManager2 also receives
        // the guest user ID and the stored Google login token from KuUtil. The login type is
        // turned into a string by appending "".
        HashMap userInfo = new HashMap();
        userInfo.put("accountID", account.getId());
        userInfo.put("accountName", account.getDisplayName());
        userInfo.put("token", account.getIdToken());
        LoginManager2.getInstance().bindAccountWithListener(activity, "", KuLoginType.LOGIN_KU_GOOGLE+"", "", KuUtil.getGuestUserId(activity), KuUtil.getGoogleLoginToken(activity), userInfo, false,listener);
    }

    private void onLoginFailed(Activity activity, int errorCode, String errorMsg) {
        reportAnalytics();
        KuLog.e("login fail or cancel about Google Play, code: " + errorCode + " msg: " + errorMsg);
        KuUtil.showTip(activity, errorMsg);
    }

    /**
     * Does not look at the request code; it handles whatever Intent it is given.
     */
    public void handleSignInResult(Activity activity, Intent data) {
        if (!clientReady) {
            return ;
        }
        handleSignInTask(activity, GoogleSignIn.getSignedInAccountFromIntent(data));
    }

    private void handleSignInTask(Activity activity, Task<GoogleSignInAccount>completedTask) {
        try {
            // getResult(ApiException.class) rethrows a failed or cancelled sign-in as
            // ApiException, so only a real account reaches bindWithAccount.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            bindWithAccount(activity, account);
        }catch (ApiException exception) {
            Log.d("googlelogintest", exception.getLocalizedMessage());
            KuLog.w("signInResult:failed code=" + exception.getStatusCode());
            // The fixed code 22002 appears only in the log line. The tip shows the message text
            // with the API status code, for example "Error msg:Binding failed Error code:10".
            onLoginFailed(activity, 22002, "Error msg:Binding failed Error code:" + exception.getStatusCode());
        }
    }

    @Override
    public String getTag() {
        return "GoogleLogin";
    }
}
