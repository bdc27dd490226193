/*
 * Performs Google sign-in as a login method and exchanges the signed-in account for an account on
 * the SDK's server. initClient builds the shared client and sets clientReady. startSignIn launches
 * the sign-in screen with request code 9001, but only after that step. The returned Intent goes to
 * handleSignInResult, which extracts the account and calls KuApiClient.login. On server success
 * the returned user data is saved through KuUtil and handed to LoginManager2.handleLoginSuccess. A
 * server error shows its message as a tip, and a failed sign-in goes to onLoginFailed instead.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.net.KuApiClient;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInManager extends TaggedLogger {
    private static GoogleSignInManager instance;
    private static GoogleSignInClient signInClient;
    /**
     * Set only by initClient; startSignIn and handleSignInResult both do nothing while it is
     * false.
     */
    private static boolean clientReady;

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            instance = new GoogleSignInManager();
        }
        return instance;
    }

    public void startSignIn(Activity activity) {
        // Before initClient has run, this returns without launching anything and without telling
        // the caller.
        if (clientReady) {
            Intent signInIntent = signInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, 9001);
        }
    }

    public void initClient(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(KuConfigManager.getInstance().getConfigParam("ku_google_idtoken"))
                .build();
        // Replaces any earlier client, so the most recent initClient call decides the options used
        // by startSignIn and signOut.
        signInClient = GoogleSignIn.getClient(activity, gso);
        clientReady = true;
        Log.d("googlelooo",signInClient.toString());
    }

    public static void reportAnalytics() {
        com.jz.overseasdk.report.ReportManager.getInstance().report();
    }

    public void signOut(final Activity activity) {
        // Without the Play Store package, no sign-out call is made and onSignOutComplete is never
        // reached.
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

    private void loginWithAccount(final Activity activity, final GoogleSignInAccount account) {
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("accountID", account.getId());
        userInfo.put("accountName", account.getDisplayName());
        userInfo.put("token", account.getIdToken());
        // The callback branches on code: 0 saves the server account and finishes the login, and
        // any other code only shows msg.
        KuApiClient.getInstance().login(activity, "", "", KuLoginType.LOGIN_KU_GOOGLE, userInfo, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    String kuAccountId = String.valueOf(data.get("userId"));
                    String kuAccountName = String.valueOf(data.get("username"));
                    // The cast requires "isBind" to hold an Integer. A missing key or another type
                    // throws at this line, before anything is stored.
                    int kuAccountIsBind = (int) data.get("isBind");
                    String kuAccountToken = String.valueOf(data.get("loginToken"));
                    // Saves the server's user ID, name, token and bind flag together with the
                    // Google account ID. It then marks Google as bound with "1", both before
                    // LoginManager2 finishes the login.
                    KuUtil.setGoogleAccount(activity, kuAccountId, account.getId(), kuAccountName, kuAccountToken, kuAccountIsBind);
                    KuUtil.setGoogleBind(activity, "1");
                    Log.d("testad", Adjust.getAdid() + "");

                    LoginManager2.getInstance().handleLoginSuccess(activity, KuLoginType.LOGIN_KU_GOOGLE, data);
                } else {
                    // Nothing is stored and handleLoginSuccess is not called on this path.
                    KuUtil.showTip(activity, msg);
                }
            }
        });
    }

    private void onLoginFailed(Activity activity, int errorCode, String errorMsg) {
        // The report through ReportManager runs before the error is logged and the tip is shown.
        reportAnalytics();
        KuLog.e("login fail or cancel about Google Play, code: " + errorCode + " msg: " + errorMsg);
        KuUtil.showTip(activity, errorMsg);
    }

    /**
     * Does not look at the request code; it handles whatever Intent it is given.
     */
    public void handleSignInResult(Activity activity, Intent data) {
        if (!clientReady) {
            return;
        }
        handleSignInTask(activity, GoogleSignIn.getSignedInAccountFromIntent(data));
    }

    private void handleSignInTask(Activity activity, Task<GoogleSignInAccount> completedTask) {
        try {
            // A failed or cancelled sign-in surfaces here as ApiException, so only a real account
            // reaches loginWithAccount.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginWithAccount(activity, account);
        } catch (ApiException e) {
            Log.d("googlelogintest", e.getLocalizedMessage());
            KuLog.w("signInResult:failed code=" + e.getStatusCode());
            // The tip carries the API status code, for example "SignInResult: Failed code= 7"; the
            // fixed 22002 appears only in the log line.
            onLoginFailed(activity, 22002, "SignInResult: Failed code= " + e.getStatusCode());
        }
    }

    @Override
    public String getTag() {
        return "GoogleLogin";
    }
}
