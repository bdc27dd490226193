/*
 * Coordinates the SDK's startup, login, account binding, payment and event reporting through one
 * lazily created singleton. Startup begins in initSdks. It initializes analytics, push, ad
 * tracking and the local account database, then requests the advertising id. That request's
 * callback always continues into the server version check, which ends in the game listener's init
 * success, its init failure, or a mandatory update dialog. Each login path (saved token, username
 * and password, guest registration, third-party account) passes the server's response map to
 * handleLoginSuccess, which persists the account, stores the session in KuLocalSaveManager and
 * notifies the game listener. Payments go through a 500 ms click throttle and server order
 * creation, then open either in-app billing or a web payment page.
 */
package com.jz.overseasdk.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.callback.IKuWebRequestCallback;
import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.aihelp.AiHelpChannel;
import com.jz.overseasdk.facebook.FacebookChannel;
import com.jz.overseasdk.facebook.FacebookLoginChannel;
import com.jz.overseasdk.line.LineLoginPlatform;
import com.jz.overseasdk.twitter.TwitterLoginPlatform;
import com.jz.overseasdk.db.DbAccountManager;
import com.jz.overseasdk.dialog.UpdateDialog;
import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.info.KuOrderInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.listener.ActionListener;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.listener.ResultCallback;
import com.jz.overseasdk.manager.BuglyHelper;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.manager.KuThirdPartyManager;
import com.jz.overseasdk.net.KuApiClient;
import com.jz.overseasdk.thirdplatform.google.GoogleAdIdManager;
import com.jz.overseasdk.thirdplatform.google.GoogleAnalyticsManager;
import com.jz.overseasdk.thirdplatform.google.GoogleFirebaseManager;
import com.jz.overseasdk.thirdplatform.google.GoogleLoginManager;
import com.jz.overseasdk.thirdplatform.google.GooglePayManager;
import com.jz.overseasdk.thirdplatform.google.GoogleSignInManager;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.type.KuPayType;
import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.ui.activity.KuAccountSelectActivity;
import com.jz.overseasdk.ui.activity.KuLoginKuActivity;
import com.jz.overseasdk.ui.activity.KuWebCommonActivity;
import com.jz.overseasdk.util.ActionReportHelper;
import com.jz.overseasdk.util.ActivityHooks;
import com.jz.overseasdk.util.BiReportManager;
import com.jz.overseasdk.util.ByteStringConverter;
import com.jz.overseasdk.util.DeviceInfoUtil;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager2
{
    /**
     * Set only by the web-payment branch of createOrder and read by launchGooglePay, so it holds
     * the most recent web order and stays null until one is created.
     */
    private KuOrderInfo orderInfo;

    /**
     * Created on the first getInstance call and reused afterwards; static methods and anonymous
     * callbacks reach the manager through getInstance.
     */
    private static LoginManager2 instance = null;
    /**
     * Wall-clock time in milliseconds of the last startPay call that was accepted; it is static,
     * so the throttle window is shared by every caller.
     */
    private static long lastPayClickTime = 0;

    /**
     * Like roleInfo below, assigned only in createOrder's web-payment branch, just before the web
     * payment page is started.
     */
    private KuPayInfo payInfo;
    private KuRoleInfo roleInfo;

    /**
     * 初始化核心通用模块
     * @param activity 上下文对象
     */
    private void initCoreSdk(Activity activity)
    {
        //初始化数据存储模块
        DbAccountManager.getInstance().init(activity);
    }

    /**
     * 初始化广告相关第三方sdk
     * @param activity 上下文对象
     */
    private void initAdSdk(Activity activity)
    {
        //初始化adjust统计
        String adjustAppToken = KuConfigManager.getInstance().getConfigParam("ku_ad_dev_key");
        // The app token comes from the config parameter ku_ad_dev_key; the open-app event below is
        // sent only after this init call, using the event token configured under ku_ad_open_app.
        AdjustTracker.getInstance().init(activity,adjustAppToken);

        // 「开屏统计」
        KuGame.getInstance().trackEventAD(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_open_app"), null);
    }

    /**
     * 初始化google play相关
     * @param activity 上下文对象
     */
    private void initGooglePlay(Activity activity)
    {
        //初始化google分析模块
        GoogleAnalyticsManager.getInstance().init(activity);

    }

    /**
     * 初始化平台依赖第三方sdk
     * @param activity 上下文对象
     */
    private void initPlatformSdk(Activity activity)
    {
        //初始化消息推送
        GoogleFirebaseManager.getInstance().initPushToken(activity);
    }

    /**
     * 获取google的AdId
     * @param activity 上下文
     */
    private void fetchGoogleAdId(final Activity activity)
    {
        // The account database is initialized synchronously before the asynchronous id request, so
        // it is ready before the version check and any login path that reads or writes local
        // accounts.
        initCoreSdk(activity);

        // Startup continues only from this callback, on both success and failure, so
        // checkVersionAndInit runs after the ad id has either been stored or given up on.
        GoogleAdIdManager.getInstance().requestAdvertisingId(activity, new IKuRequestCallback()
        {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data)
            {
                // On success the same id serves three purposes: the strategy number, the stored
                // Google ad id, and the "gpadid" entry passed to BuglyHelper.
                if(code == 0)
                {
                    // String.valueOf turns a missing key into the text "null", which would then be
                    // stored as the id.
                    String adid = String.valueOf(data.get("google_adid"));
                    KuLog.i("adid "+adid);
                    KuLocalSaveManager.getInstance().setStrategyNo(adid);
                    KuLocalSaveManager.getInstance().setGoogleADID(adid);
                    BuglyHelper.setBuglyUserData(activity, "gpadid", adid);
                }
                else
                {
                    // Without an ad id the device id is used as the strategy number, and no Google
                    // ad id is saved.
                    KuLog.e("获取谷歌ADID失败");
                    String deviceId = DeviceInfoUtil.getDeviceId(activity);
                    KuLocalSaveManager.getInstance().setStrategyNo(deviceId);
                }

                // The listener is read from KuLocalSaveManager when the callback fires rather than
                // being passed in; a null listener is tolerated by both init handlers.
                KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();
                checkVersionAndInit(activity,listener);
            }
        });
    }

    /**
     * 显示登录失败
     * @param activity 上下文
     */
    private void showLoginFailed(Activity activity)
    {
        // Uses the login action type with state "2", which reportAction documents as a failed
        // login; the game listener is not notified here, unlike handleLoginFailed.
        getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "2", "");

        String errTip = KuUtil.getReflectResString(activity, "ku_game_login_failed_tip");

        KuUtil.showTip(activity, errTip);
    }

    /**
     * 登录成功处理
     * @param activity 上下文
     * @param loginType 登录类型
     * @param data 登录数据
     */
    public void handleLoginSuccess(Activity activity,int loginType,Map<String, Object> data)
    {
        // All login paths converge here with the server response map. The order matters: the
        // account is saved locally first, the session objects are built next, SDK pages are
        // closed, and only then is the game told.
        logInfo("loginSuccess");

        String successTip = KuUtil.getReflectResString(activity, "ku_game_login_success_tip");
        KuUtil.showTip(activity, successTip);
        //保存账号到本地
        saveLoginInfo(activity,loginType,data);

        // Unconsumed purchases are checked after every successful login.
        GooglePayManager.getInstance().queryUnconsumedPurchases();

        // Turning auto-login on makes the next checkSdkLogin sign in with the saved token instead
        // of opening the login page; clearLoginState turns it off again.
        KuUtil.setAutoLogin(activity,true);

        // String.valueOf turns any absent bind key into the text "null" rather than null before it
        // is passed to setAccountBind.
        String twitter = String.valueOf(data.get("twitter"));
        String google = String.valueOf(data.get("google"));
        String account = String.valueOf(data.get("account"));
        String facebook = String.valueOf(data.get("facebook"));


        KuUtil.setAccountBind(activity,twitter,google,account,facebook);


        // Clears the logout flag that clearLoginState sets to true.
        KuLocalSaveManager.getInstance().setLogoutState(false);

        Log.d("test123456",loginType+"");

        // The stored session is what later steps read, for example the user id used by createOrder
        // and launchGooglePay. The login type is kept as its decimal text, so type 3 becomes "3".
        KuApiLoginInfo kuApiLoginInfo = new KuApiLoginInfo();
        kuApiLoginInfo.setUserId(String.valueOf(data.get("userId")));
        kuApiLoginInfo.setUsername(String.valueOf(data.get("username")));
        kuApiLoginInfo.setLoginUserType(String.valueOf(loginType));
        kuApiLoginInfo.setLoginAccessToken(String.valueOf(data.get("loginAccessToken")));
        kuApiLoginInfo.setLoginToken(String.valueOf(data.get("loginToken")));

        //保存登录返回信息
        KuLocalSaveManager.getInstance().setKuApiLoginInfo(kuApiLoginInfo);
        // Remembers how the user last signed in; logoutAndRemoveGuest and clearLastLoginType reset
        // it to LOGIN_KU_UNKNOWN.
        KuUtil.setLastLoginTypeTag(activity,loginType);

        // The game receives a KuUserInfo copied from the session just stored, not the raw response
        // map.
        KuUserInfo kuUserInfo = new KuUserInfo();
        kuUserInfo.setAccessToken(kuApiLoginInfo.getLoginAccessToken());
        kuUserInfo.setAccountID(kuApiLoginInfo.getUserId());
        kuUserInfo.setAccountName(kuApiLoginInfo.getUsername());
        kuUserInfo.setLoginType(kuApiLoginInfo.getLoginUserType());

        KuThirdPartyManager.getInstance().onLoginSuccess(activity);
        // State "1" marks a successful login in the action report.
        getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "1", "");

        // Billing connects with the game activity stored in KuLocalSaveManager, not with the
        // activity passed in.
        Activity gameActivity = KuLocalSaveManager.getInstance().getGameActivity();

        //连接谷歌充值服务
        GooglePayManager.getInstance().startBillingConnection(gameActivity,null);

        //上报pushToken
        getInstance().reportPushToken(activity,KuUtil.getPushToken(activity));

        KuLog.i(kuUserInfo.toString());

        // SDK activities are closed before the game listener is notified.
        ActivityHooks.finishAllActivities();

        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();

        // The login ad event, the game callback and the AiHelp user update all happen only when a
        // game listener is registered.
        if(listener != null)
        {
            KuGame.getInstance().trackEventAD(activity,KuConfigManager.getInstance().getConfigParam("ku_ad_login"),null);

            listener.onLoginSuccess(loginType, kuUserInfo);
            AiHelpChannel.getInstance().updateUserInfo(activity, kuUserInfo);
        }

    }

    //谷歌支付
    public void payWithGoogle(Activity activity,KuPayInfo kuPayInfo,KuRoleInfo kuRoleInfo)
    {
        // Only the PAY_GOOGLE pay type starts a payment; any other type returns without a callback
        // or tip.
        if(kuPayInfo.getPayType() == KuPayType.PAY_GOOGLE)
        {
            startPay(activity,kuPayInfo,kuRoleInfo);
        }
    }

    /**
     * 显示退出游戏页面
     */
    public void showExitDialog(final Activity activity)
    {
        // All four texts come from named string resources, so the dialog follows the app's
        // localization.
        String exitTitle = KuUtil.getReflectResString(activity,"ku_game_exit_title_txt");
        String exitMsg = KuUtil.getReflectResString(activity,"ku_game_exit_msg_txt");
        String exitBtn1 = KuUtil.getReflectResString(activity,"ku_game_exit_btn1_txt");
        String exitBtn2 = KuUtil.getReflectResString(activity,"ku_game_exit_btn2_txt");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(exitTitle);
        builder.setMessage(exitMsg);
        // The dialog cannot be dismissed with back or an outside tap, so the user must press a
        // button.
        builder.setCancelable(false);
        // The empty listener keeps the game running; an AlertDialog button closes its dialog after
        // the click either way.
        builder.setPositiveButton(exitBtn1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton(exitBtn2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Tracked activities are finished first, then the process ends with status 0.
                ActivityHooks.finishAllActivities();
                System.exit(0);
            }
        });

        builder.show();
    }

    /**
     * 游客账号注册接口
     * @param activity 上下文
     */
    public void registerGuestAccount(final Activity activity)
    {
        // Empty username and password with register type "1" ask the server to create a new guest
        // account.
        KuApiClient.getInstance().register(activity, "", "", "1", new IKuRequestCallback()
        {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data)
            {
                // On success the guest credentials are saved with bind state 2, then login
                // completes using the response's loginUserType; for example "4" parses to 4, while
                // a non-numeric value throws NumberFormatException inside this callback.
                if (code == 0)
                {
                    String userName = String.valueOf(data.get("username"));
                    String password = String.valueOf(data.get("password"));
                    String userId = String.valueOf(data.get("userId"));
                    String loginToken = String.valueOf(data.get("loginToken"));

                    int loginUserType = Integer.parseInt(String.valueOf(data.get("loginUserType")));

                    Log.d("游客注册",String.valueOf(data.keySet()));

                    //保存游客账号
                    KuUtil.setGuestAccount(activity, userId, userName, password,loginToken, 2);

                    handleLoginSuccess(activity, loginUserType, data);

                }
                else
                {
                    // The shown tip is the resource text, a CRLF, then the server message; the
                    // game listener is not notified.
                    String tipText = KuUtil.getReflectResString(activity, "ku_game_guest_register_success_tip");
                    tipText = tipText + "\r\n" + msg;
                    KuUtil.showTip(activity, tipText);
                }
            }
        });
    }

    /**
     * 初始sdk数据
     * @param activity 上下文
     */
    public void initSdks(Activity activity)
    {
        //初始化google play相关
        initGooglePlay(activity);
        //初始化其他依赖GP的平台SDK
        initPlatformSdk(activity);
        //初始化用到的广告sdk
        initAdSdk(activity);
        //获取一次google ad id
        fetchGoogleAdId(activity);


        // fetchGoogleAdId returns before its callback runs, so the platform modules below may
        // initialize before the version check finishes; the string concatenation logs a null
        // Adjust id as the text null.
        Log.d("testad", Adjust.getAdid()+"");
        
        //初始化平台模块
    	getInstance().initPlatformModules(activity);
    }

    /*
     * 保存登录密码信息
     * @param activity  保存登录信息
     * @param loginType 登录的类型
     * @param data  数据来源
     */
    private void saveLoginInfo(Activity activity, int loginType, Map<String, Object> data)
    {
        // String.valueOf means missing keys become the text "null", which saveLocalAccount does
        // not treat as empty.
        String userId = String.valueOf(data.get("userId"));
        String username = String.valueOf(data.get("username"));
        String loginToken = String.valueOf(data.get("loginToken"));
        // The bind state defaults to 2 when the response has no isBind; the cast unboxes the
        // value, so it must be an Integer and not null.
        int isBind = 2;
        if(data.containsKey("isBind")){
            isBind = (int)data.get("isBind");
        }
        // At most one of these is filled, depending on type: guest and SDK accounts take the
        // password saved in preferences, Google, Facebook and Line take the third-party account
        // id, and any other type, such as Twitter, saves both as empty.
        String password = "";
        String account = "";

        if (loginType == KuLoginType.LOGIN_KU_GUEST)
        {
            password = KuUtil.getGuestAccountPwd(activity);
        }
        else if (loginType == KuLoginType.LOGIN_KU_SDK)
        {
            password = KuUtil.getKuSdkAccountPwd(activity);
            // SDK accounts are always saved as bound (1), whatever the response says.
            isBind = 1;
        }
        else if(loginType == KuLoginType.LOGIN_KU_GOOGLE)
        {
            account = KuUtil.getGoogleAccountID(activity);
        }
        else if(loginType == KuLoginType.LOGIN_KU_FACEBOOK)
        {
            account = KuUtil.getFacebookAccountID(activity);
        }
        else if(loginType == KuLoginType.LOGIN_KU_LINE)
        {
            account = KuUtil.getLineAccountId(activity);
        }

        // The record is written only if id, name and token are all non-empty; a response lacking
        // "username" still passes, because it arrives as the text "null".
        saveLocalAccount(activity, userId, username, loginToken, password, loginType,isBind,account);
    }

    /**
     * 移除本地账号
     * @param activity 上下文
     * @param userId 用户id
     */
    public static void removeLocalAccount(Activity activity, String userId)
    {
        // An empty or null id only logs; nothing is deleted.
        if (!TextUtils.isEmpty(userId))
        {
            DbAccountManager.getInstance().deleteAccount(activity, DbAccountManager.TABLE_ACCOUNT, userId);
            KuLog.d("DbAccount 删除账号成功:" + userId);
        }
        else
        {
            KuLog.d("DbAccount 删除账号失败:" + userId);
        }
    }

    /**
     * 查找本地账号
     * @param activity 上下文
     * @param userId 用户id
     * @return KuLocalAccountInfo
     */
    public KuLocalAccountInfo findLocalAccount(Activity activity, String userId)
    {
        // Linear scan over every stored account that returns the first match, or null if none
        // matches; userId must be non-null because equals is called on it.
        KuLocalAccountInfo retInfo = null;
        ArrayList<KuLocalAccountInfo> list = getLocalAccounts(activity);
        for (KuLocalAccountInfo info : list)
        {
            if (userId.equals(info.getUserId()))
            {
                retInfo = info;
                break;
            }
        }
        return retInfo;
    }

    /**
     * Returns the account stored in the local record when one exists, even an empty one; only
     * without a record does it fall back to the Google, Facebook or Line id in preferences, and
     * other types get "".
     */
    private String getAccountForType(Activity activity, String userId, int loginType)
    {
        KuLocalAccountInfo info = findLocalAccount(activity, userId);
        String account = "";
        if (info != null)
        {
            account = info.getAccount();
        }
        else {
            if( loginType == KuLoginType.LOGIN_KU_GOOGLE)
            {
                account = KuUtil.getGoogleAccountID(activity);
            }
            else if( loginType == KuLoginType.LOGIN_KU_FACEBOOK)
            {
                account = KuUtil.getFacebookAccountID(activity);
            }
            else if( loginType == KuLoginType.LOGIN_KU_LINE)
            {
                account = KuUtil.getLineAccountId(activity);
            }
        }
        return account;
    }

    /**
     * 保存登录账号信息到本地数据
     * @param activity 上下文
     * @param userId 用户id
     * @param username 用户名
     * @param loginToken 登录token
     * @param password 密码
     * @param loginType 登录类型
     * @param isBind 绑定状态
     * @param account 第三方账号
     */
    private void saveLocalAccount(Activity activity, String userId, String username, String loginToken, String password, int loginType,int isBind,String account)
    {
        // Password and account may be empty, but id, name and token may not; otherwise the save is
        // skipped with only a log line.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(loginToken))
        {

            DbAccountManager.getInstance().saveAccount(activity, userId, username, loginToken, password, loginType,isBind,account);
        }
        else
        {
            KuLog.d("DbAccount ku_game_account保存账号信息失败，用户名或者密码为空");
        }
    }

    /**
     * 初始化平台模块
     */
    public void initPlatformModules(Activity activity)
    {
        // All five initializations share one try, so an exception stops the remaining ones; for
        // example, a Twitter failure leaves both Google clients uninitialized.
        try
        {
            //初始化facebook
            FacebookChannel.getInstance().init(activity);
            //初始化facebook登录
            FacebookLoginChannel.getInstance().init(activity);
            //初始化twitter登录
            TwitterLoginPlatform.getInstance().init(activity);

            //初始化Google账号登录
            GoogleSignInManager.getInstance().initClient(activity);
            //初始化Google登录
            GoogleLoginManager.getInstance().initClient(activity);

        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    //重新登录FB
    public void resetFacebookLogin(Activity activity)
    {

        // Starts a fresh Facebook login without checking saved credentials, unlike
        // loginWithFacebookAccount.
        FacebookChannel.getInstance().login(activity);
    }

    //google登录
    public void showGoogleLogin(Activity activity)
    {
        GoogleSignInManager.getInstance().startSignIn(activity);
    }
    /**
     * 获取本地保存用户信息
     * @param activity 上下文
     * @return ArrayList<KuLocalAccountInfo>
     */
    public ArrayList<KuLocalAccountInfo> getLocalAccounts(Activity activity)
    {
        // Reads every row of the account table; findLocalAccount and getAccountForType build on
        // this list.
        return DbAccountManager.getInstance().queryAccounts(activity, DbAccountManager.TABLE_ACCOUNT);
    }

    /**
     * 启动选择账号页面
     * @param activity 上下文
     */
    public void startAccountSelect(Activity activity)
    {
        // Opens the account selection page on top of the caller, which stays open.
        Intent intent = new Intent(activity, KuAccountSelectActivity.class);
        activity.startActivity(intent);
    }

    //使用本地注册login进行登录sdk
    public void checkSdkLogin(Activity activity, boolean finishAfterLogin)
    {
        // Only the saved name and password decide the branch; the token is passed on as stored.
        String userName = KuUtil.getKuSdkAccountName(activity);
        String password = KuUtil.getKuSdkAccountPwd(activity);
        String loginToken = KuUtil.getKuSdkAccountLoginToken(activity);
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
        {
            if(KuUtil.getAutoLogin(activity))
            {
                Log.d("test777","2312");

                // Failure is handled inside loginWithSavedToken, which for this type clears the
                // login state and opens account selection without closing this activity.
                loginWithSavedToken(activity,loginToken,KuLoginType.LOGIN_KU_SDK,false);
            }
            else
            {
                Log.d("test777","3312");

                // finishAfterLogin closes the caller only in this branch; the branch below keeps
                // the caller open.
                Intent intent = new Intent(activity,KuLoginKuActivity.class);
                activity.startActivity(intent);
                if(finishAfterLogin){
                    activity.finish();
                }
            }
        }
        else
        {
            Log.d("test777","4312");

            Intent intent = new Intent(activity, KuLoginKuActivity.class);
            activity.startActivity(intent);
        }
    }

    //facebook登录
    public void loginWithFacebookAccount(Activity activity)
    {
        // A token login needs the saved id, token and account id to be non-empty; otherwise a
        // fresh Facebook login starts.
        String userId = KuUtil.getFacebookUserId(activity);
        String userName = KuUtil.getFacebookUserName(activity);
        String token = KuUtil.getFacebookLoginToken(activity);;
        String account = KuUtil.getFacebookAccountID(activity);

        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account))
        {
            int isBind = KuUtil.getFacebookAccountIsBind(activity);

            KuLocalAccountInfo facebookAccount = new KuLocalAccountInfo();
            facebookAccount.setUserId(userId);
            facebookAccount.setAccountName(userName);
            facebookAccount.setLoginToken(token);
            facebookAccount.setLoginType(KuLoginType.LOGIN_KU_FACEBOOK);
            facebookAccount.setIsBind(isBind);
            facebookAccount.setAccount(account);

            if(KuUtil.getAutoLogin(activity))
            {
                // The saved token is exchanged for a new session; on failure loginWithSavedToken
                // clears the login state and opens account selection.
                loginWithSavedToken(activity,facebookAccount.getLoginToken(),KuLoginType.LOGIN_KU_FACEBOOK,false);
            }
            else
            {
                loginWithSavedToken(activity,facebookAccount.getLoginToken(),KuLoginType.LOGIN_KU_FACEBOOK,false);
            }

        }
        else
        {
            FacebookChannel.getInstance().login(activity);
        }
    }

    //google登录
    public void loginWithGoogleAccount(Activity activity)
    {
        // All four saved values must be non-empty to use the saved token; if any is missing, a new
        // Google sign-in starts.
        String userId = KuUtil.getGoogleUserId(activity);
        String userName = KuUtil.getGoogleUserName(activity);
        String token = KuUtil.getGoogleLoginToken(activity);;
        String account = KuUtil.getGoogleAccountID(activity);

        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account))
        {
            int isBind = KuUtil.getGoogleAccountIsBind(activity);

            KuLocalAccountInfo googleAccount = new KuLocalAccountInfo();
            googleAccount.setUserId(userId);
            googleAccount.setAccountName(userName);
            googleAccount.setLoginToken(token);
            googleAccount.setLoginType(KuLoginType.LOGIN_KU_GOOGLE);
            googleAccount.setIsBind(isBind);
            googleAccount.setAccount(account);

            if(KuUtil.getAutoLogin(activity))
            {
                loginWithSavedToken(activity,googleAccount.getLoginToken(), KuLoginType.LOGIN_KU_GOOGLE,false);
            }
            else
            {
                loginWithSavedToken(activity,googleAccount.getLoginToken(), KuLoginType.LOGIN_KU_GOOGLE,false);
            }
        }
        else
        {
            GoogleSignInManager.getInstance().startSignIn(activity);
        }
    }

    //游客登录
    public void loginWithGuestAccount(Activity activity)
    {
        // With saved guest name and password, a password login is made and a failure opens account
        // selection; without them, a new guest is registered.
        String username = KuUtil.getGuestUserName(activity);
        String pwd = KuUtil.getGuestAccountPwd(activity);

        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd))
        {
            loginWithUsername(activity, username, pwd, KuLoginType.LOGIN_KU_GUEST);
        }
        else
        {
            getInstance().registerGuestAccount(activity);
        }
    }

    /**
     * 根据本地记录登录游客账号
     * @param activity 上下文
     */
    public void loginWithSavedGuest(Activity activity)
    {
        // Differs from loginWithGuestAccount in the login call: loginWithType goes through
        // loginWithExt, which re-registers a guest on result code 10014 instead of opening account
        // selection.
        String userID = KuUtil.getGuestUserId(activity);
        String username = KuUtil.getGuestUserName(activity);
        String pwd = KuUtil.getGuestAccountPwd(activity);
        String loginToken = KuUtil.getGuestLoginToken(activity);

        Log.d("test1211",userID+"***"+username);


        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd))
        {
            int isBind = KuUtil.getGuestAccountIsBind(activity);

            KuLocalAccountInfo guestAccount = new KuLocalAccountInfo();
            guestAccount.setUserId(userID);
            guestAccount.setAccountName(username);
            guestAccount.setPassword(pwd);
            guestAccount.setLoginToken(loginToken);
            guestAccount.setLoginType(KuLoginType.LOGIN_KU_GUEST);
            guestAccount.setIsBind(isBind);

            // 执行登陆
            loginWithType(activity, username, pwd, KuLoginType.LOGIN_KU_GUEST);
        }
        else
        {
            getInstance().registerGuestAccount(activity);
        }
    }

    //line login
    public void loginWithLineAccount(Activity activity)
    {
        // The same four-value check as for Google decides between a saved-token login and a new
        // Line login.
        String userId = KuUtil.getLineAccountUserId(activity);
        String userName = KuUtil.getLineUserName(activity);
        String token = KuUtil.getLineLoginToken(activity);;
        String account = KuUtil.getLineAccountId(activity);

        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account))
        {
            int isBind = KuUtil.getLineAccountIsBind(activity);

            KuLocalAccountInfo lineAccount = new KuLocalAccountInfo();
            lineAccount.setUserId(userId);
            lineAccount.setAccountName(userName);
            lineAccount.setLoginToken(token);
            lineAccount.setLoginType(KuLoginType.LOGIN_KU_LINE);
            lineAccount.setIsBind(isBind);
            lineAccount.setAccount(account);

            if(KuUtil.getAutoLogin(activity))
            {
                loginWithSavedToken(activity,lineAccount.getLoginToken(), KuLoginType.LOGIN_KU_LINE,false);
            }
            else
            {
                loginWithSavedToken(activity,lineAccount.getLoginToken(), KuLoginType.LOGIN_KU_LINE,false);
            }
        }
        else
        {
            // Without complete saved Line data, the Line login flow starts from scratch.
            LineLoginPlatform.getInstance().login(activity);

        }
    }

    //twitter登陆
    public void loginWithTwitterAccount(Activity activity)
    {
        // The same four-value check decides between a saved-token login and a new Twitter login.
        String userId = KuUtil.getTwitterUserId(activity);
        String userName = KuUtil.getTwitterUserName(activity);
        String token = KuUtil.getTwitterLoginToken(activity);;
        String account = KuUtil.getTwitterAccountID(activity);

        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account))
        {
            int isBind = KuUtil.getTwitterAccountIsBind(activity);

            KuLocalAccountInfo twitterAccount = new KuLocalAccountInfo();
            twitterAccount.setUserId(userId);
            twitterAccount.setAccountName(userName);
            twitterAccount.setLoginToken(token);
            twitterAccount.setLoginType(KuLoginType.LOGIN_KU_TWITTER);
            twitterAccount.setIsBind(isBind);
            twitterAccount.setAccount(account);

            if(KuUtil.getAutoLogin(activity))
            {
                loginWithSavedToken(activity,twitterAccount.getLoginToken(), KuLoginType.LOGIN_KU_TWITTER,false);
            }
            else
            {
                loginWithSavedToken(activity,twitterAccount.getLoginToken(), KuLoginType.LOGIN_KU_TWITTER,false);
            }

        }
        else
        {
            // Without complete saved Twitter data, the Twitter login flow starts from scratch.
            TwitterLoginPlatform.getInstance().login(activity);
        }
    }

    /**
     * 注销成功
     * @param activity 上下文
     */
    public void handleLogoutSuccess(Activity activity)
    {
        // Local state is cleared before the game is told, so the listener sees a logged-out SDK.
        logInfo("logoutSuccess");

        //清除本地登录信息
        clearLoginState(activity);

        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();

        if (listener != null)
        {
            listener.onLogoutSuccess();
        }
    }

    //使用当前订单信息发起谷歌支付
    public void launchGooglePay(Activity activity, String productId)
    {
        // Pays with the order from the last web-branch createOrder call; a session must already be
        // stored, because its user id is read directly.
        GooglePayManager.getInstance().launchPay(activity,KuLocalSaveManager.getInstance().getKuApiLoginInfo().getUserId(),productId,orderInfo);
    }

    /**
     * 支付成功
     * @param activity 上层容器
     */
    public void handlePurchaseSuccess(Activity activity)
    {
        // The game is told first, then the "purchase" event is logged whether or not a listener
        // exists.
        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if(listener != null)
        {
            listener.onPaySuccess(KuPayType.PAY_GOOGLE);
        }
        // 统计支付成功事件
        KuThirdPartyManager.getInstance().logEventWithParams(activity, "purchase", null);

        // The warning says this callback is meant only for UI updates and that the server-side
        // notification decides the real payment state.
        KuLog.w("注意！！！该回调仅供CP进行更新UI的处理，具体支付状态以后端的回调通知为准！！！");
    }

    /**
     * 支付失败
     * @param activity 上层容器
     */
    public void handlePayFailed(Activity activity, int code, String err)
    {
        // Every failure is reported to the game as PAY_GOOGLE, whatever path produced it.
        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();

        if (listener != null) {

            listener.onPayFailed(KuPayType.PAY_GOOGLE, code, err);
        }

        KuLog.w("注意！！！该回调仅供CP进行更新UI的处理，具体支付状态以后端的回调通知为准！！！");
    }

    /**
     * 请求注销游客账号
     */
    public void logoutAndRemoveGuest(final Activity activity)
    {
        // On success the guest's local record is removed, the last login type is reset and logout
        // completes; on failure nothing happens, with no tip and no listener call.
        KuApiClient.getInstance().cancelAccount( activity, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data)
            {
                if (code == 0)
                {
                    //移除本地账号
                    removeLocalAccount(activity, KuUtil.getGuestUserId(activity));

                    // 清除最后登录信息
                    KuUtil.setLastLoginTypeTag(activity, KuLoginType.LOGIN_KU_UNKNOWN);

                    //处理注销成功
                    getInstance().handleLogoutSuccess(activity);
                }
            }
        });
    }

    //单例模式
    public static LoginManager2 getInstance()
    {
        // Lazily created on first use; later calls return the same object.
        if (instance == null)
        {
            instance = new LoginManager2();
        }
        return instance;
    }

    /*
     * 初始化校验
     * activity    界面
     * listener 回调接口
     */
    private void checkVersionAndInit(final Activity activity, final KuGameListener listener)
    {
        //检查版本更新
        KuApiClient.getInstance().initApp(activity, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                // The try covers all response parsing, so a malformed field turns into
                // handleInitFailure with the localized init-failed text instead of the server
                // message.
                try {
                    if (code == 0)
                    {
                        // A missing version_status counts as 0 (no update); a present value must
                        // be an Integer for the unboxing cast.
                        int versionStatus = 0;

                        //version_status = 0 不更新 1 强制更新
                        if (data.get("version_status") != null) {
                            versionStatus = (int) data.get("version_status");
                        }

                        // A forced update shows only the dialog; neither init success nor init
                        // failure reaches the listener on this path.
                        if (versionStatus == 1) {//更新版本
                            showUpdateDialog(activity,data);
                        } else if (versionStatus == 0)
                        {

                            Log.d("test44533",data.toString());

                            // The casts need String values; parseInt rejects null or non-numeric
                            // text (for example, huai_snid "12" gives 12, but "" throws), and a
                            // missing huai_everytime throws on toString; all of these land in the
                            // catch below.
                            String creative = (String) data.get("creative");
                            String channelName = (String) data.get("channelName");
                            String huai_snid =  (String) data.get("huai_snid");
                            int snid = Integer.parseInt(huai_snid);
                            String huai_biurl = (String) data.get("huai_biurl");
                            String huai_gameid = (String) data.get("huai_gameid");
                            int gameid = Integer.parseInt(huai_gameid);
                            String ip = (String) data.get("ipStr");
                            Object huai_everytime = data.get("huai_everytime");
                            int everytime = Integer.parseInt(huai_everytime.toString());

                            // The reporting settings are stored before handleInitSuccess, so they
                            // are in place when the game hears that init succeeded.
                            KuLocalSaveManager.getInstance().setBiCreative(creative);
                            KuLocalSaveManager.getInstance().setBiGameid(gameid);
                            KuLocalSaveManager.getInstance().setBiSnid(snid);
                            KuLocalSaveManager.getInstance().setBiUrl(huai_biurl);
                            KuLocalSaveManager.getInstance().setBiIp(ip);
                            KuLocalSaveManager.getInstance().setBiEverytime(everytime);
                            KuLocalSaveManager.getInstance().setChannelName(channelName);

                            //初始化成功（不更新）
                            handleInitSuccess(activity, msg, listener);
                        } else {
                            // Any other status, for example 2, is treated as an init failure with
                            // the server's code and message.
                            handleInitFailure(activity, listener, code, msg);
                        }

                    }
                    else {
                        handleInitFailure(activity, listener, code, msg);
                    }
                } catch (Exception ex) {
                    KuLog.e(ex.getMessage(), ex);
                    // The original result code is kept, but the message is replaced by the
                    // localized init-failed resource.
                    handleInitFailure(activity, listener, code, KuUtil.getReflectResString(activity,"ku_init_filed"));
                }
            }
        });
    }

    /*
     * 显示更新UI
     * activity    界面
     * data 更新数据
     */
    private void showUpdateDialog(final Activity activity,Map<String, Object> data) {

        // download_url is captured for the confirm button; version name and size are optional and
        // fall back to "" when missing or empty.
        final String downloadUrl = (String) data.get("download_url");
        String versionName = (String)data.get("version_name");
        String fileSize = (String)data.get("size");
        //强制更新
        UpdateDialog updateDialog = new UpdateDialog(activity, false, new UpdateDialog.Listener() {
            @Override
            public void onConfirm() {
                try {
                    // Opens the URL with ACTION_VIEW; if no app can handle it, a localized error
                    // tip is shown and the dialog's listener keeps running.
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    KuLog.e(anfe.getMessage(), anfe);

                    KuUtil.showTip(activity, KuUtil.getReflectResString(activity, "ku_game_update_err_msg"));
                } catch (Exception e) {
                    KuLog.e(e.getMessage(), e);
                    KuUtil.showTip(activity, KuUtil.getReflectResString(activity, "ku_game_update_err_msg"));
                }

            }

            @Override
            public void onCancel() {
                // Declining the forced update ends the process.
                System.exit(0);
            }
        });
        // The title is the app name followed by the update-title resource text.
        updateDialog.setTitleText(KuUtil.getAppName(activity) + KuUtil.getReflectResString(activity, "ku_game_update_title_txt"));
        versionName = TextUtils.isEmpty(versionName)?"" : versionName;
        updateDialog.setVersionName(versionName);
        fileSize = TextUtils.isEmpty(fileSize)?"" : fileSize;
        updateDialog.setFileSize(fileSize);
        updateDialog.showDialog();
    }


    /**
     * 请求接口，获得web地址，打开webview
     *
     * @param activity
     * @param requestCallback
     */
    public void requestClause(Activity activity, IKuWebRequestCallback requestCallback) {

        // Delegates straight to the API client; the caller's callback receives the result
        // directly.
        KuApiClient.getInstance().getClause(activity, requestCallback);
    }

    /**
     * 请求接口，获得web信息
     *
     * @param activity
     * @param requestCallback
     */
    public void requestAgreement(Activity activity, IKuWebRequestCallback requestCallback) {

        // Same pass-through as requestClause, for the agreement page.
        KuApiClient.getInstance().getAgreement(activity, requestCallback);
    }


    public void bindGoogleAccount(Activity activity, ResultCallback listener) {
        // Binding Google uses GoogleLoginManager's bind sign-in, separate from the
        // GoogleSignInManager used for login.
        GoogleLoginManager.getInstance().startBindSignIn(activity, listener);
    }

    /*
     * 初始化失败处理
     * activity    界面
     * listener 回调接口
     *     未初始化是11002
     */
    private void handleInitFailure(Activity activity, KuGameListener listener, int code, String msg) {
        // The listener always receives code 11002 with the message passed in; for example, server
        // code 7 with message "m" reaches the game as (11002, "m").
        logInfo("initFailed");

        String errTip = KuUtil.getReflectResString(activity, "ku_init_filed");

        KuUtil.showTip(activity, errTip);


        if (listener != null) {
            listener.onInitFailed(11002, msg);
        }
    }

    /*
     * 初始化成功处理
     * activity    界面
     * listener 回调接口
     */
    private void handleInitSuccess(Activity activity, String msg, KuGameListener listener) {
        // The server message from the version check is handed to the game unchanged.
        logInfo("initSuccess");

        if (listener != null) {
            listener.onInitSuccess(msg);
        }
    }

    /**
     * 显示AiHelp页面
     *
     * @param entranceId AIHelp入口标识
     */
    public void showAiHelp(Activity activity, String entranceId) {

        // Opens the AiHelp page for the given entrance id.
        AiHelpChannel.getInstance().show(activity, entranceId);
    }


    /**
     * 启动支付的方法
     *
     * @param activity
     * @param payInfo
     */
    public void startPay(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo) {

        // A call is accepted only if more than 500 ms have passed since the last accepted call;
        // for example, after one accepted at 10,000 ms, a call at 10,400 is rejected and one at
        // 10,600 is accepted. Rejected calls leave the timestamp unchanged.
        long time = System.currentTimeMillis();
        if (time - lastPayClickTime > 500L) {
            lastPayClickTime = System.currentTimeMillis();
            // The "client_iap" event is logged for every accepted payment attempt, before the
            // order exists.
            KuThirdPartyManager.getInstance().logEventWithParams(activity, "client_iap", null);
            createOrder(activity, payInfo, roleInfo);

        } else {
            String err = KuUtil.getReflectResString(activity, "ku_game_pay_frequent_time_tip");

            KuUtil.showTip(activity, err);

            // Rejections reach the game through handlePayFailed with code 14002.
            handlePayFailed(activity, 14002, err);
        }
    }

    /**
     * 注册账号
     * @param activity
     * @param username
     * @param password
     * @param registerType
     */
    public void registerAccount(final Activity activity, String username, String password, String registerType) {
        // The password bytes, taken in the platform default charset, are encoded with
        // ByteStringConverter before sending; changePassword sends its passwords as given.
        KuApiClient.getInstance().register(activity, username, ByteStringConverter.encode(password.getBytes()), registerType, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    KuUtil.showTip(activity, KuUtil.getReflectResString(activity, "ku_game_register_succ_tip"));
                    // userId must arrive as a String (or be absent) for this cast, whereas
                    // loginWithExt expects an Integer for the same key.
                    String userId = (String) data.get("userId");
                    String loginToken = String.valueOf(data.get("loginToken"));
                    String username = String.valueOf(data.get("username"));
                    String passWord = String.valueOf(data.get("password"));

                    // Registrations here are always saved into the guest slot, with bind state 0,
                    // and completed as guest logins, whatever loginUserType the server returns.
                    int loginType = KuLoginType.LOGIN_KU_GUEST;
                    KuUtil.setGuestAccount(activity, userId,username,passWord , loginToken, 0);

                    Log.d("test111",data.keySet()+"");

                    handleLoginSuccess(activity, loginType, data);

                } else {
                    // On failure only the server message is shown; the game listener is not
                    // notified.
                    KuUtil.showTip(activity, msg);
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param activity
     * @param userId
     * @param username
     * @param oldPwd
     * @param newPwd
     */
    public void changePassword(final Activity activity,final String userId, final String username, String oldPwd, final String newPwd) {
        // A game listener must be registered, as both outcomes call it directly; either result is
        // reported under the BIND_ACCOUNT key.
        KuApiClient.getInstance().changePassword(activity, username, oldPwd, newPwd, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    String successTip = KuUtil.getReflectResString(activity, "ku_game_change_pwd_success_tip");
                    KuUtil.showTip(activity, successTip);

                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, true, "changePwd");
                    //保存新密码

                    KuUtil.setKuSdkAccount(activity, userId,username,newPwd,KuUtil.getKuSdkAccountLoginToken(activity));
                    // The local record is rewritten as a bound SDK account with the new password,
                    // reusing the token already saved in preferences.
                    saveLocalAccount(activity,userId,username,KuUtil.getKuSdkAccountLoginToken(activity),newPwd, KuLoginType.LOGIN_KU_SDK,1,"");
                    ActivityHooks.finishAllActivities();
                } else {
                    KuUtil.showTip(activity, msg);

                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");
                }

            }
        });

    }

    /**
     * 账号密码登录，失败时进入账号选择页面
     * @param activity
     * @param userName
     * @param password
     * @param loginType
     */
    public void loginWithUsername(final Activity activity, String userName, String password, int loginType)
    {
        // No extra login data is sent. Success completes with the server's loginUserType; failure
        // reports a failed login, shows a tip and opens account selection.
        KuApiClient.getInstance().login(activity, userName, password, loginType, null, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    int loginUserType = Integer.parseInt(String.valueOf(data.get("loginUserType")));
                    handleLoginSuccess(activity, loginUserType, data);
                } else {
                    showLoginFailed(activity);
                    getInstance().startAccountSelect(activity);
                }
            }
        });
    }

    /**
     * 登录失败处理
     * @param activity
     * @param loginType
     * @param code
     * @param msg
     */
    public void handleLoginFailed(Activity activity, int loginType, int code, String msg)
    {
        // Reports state "2" and notifies the game, but unlike showLoginFailed it shows no tip.
        logInfo("onLoginFailed");
        getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "2", "");
        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if (listener != null)
        {
            listener.onLoginFailed(loginType, code, msg);
        }
    }

    public void loginWithType(final Activity activity, String loginUserName, String loginPassword, final int loginType)
    {
        // Same as loginWithExt with no extra data.
        loginWithExt(activity, loginUserName, loginPassword, loginType, null);
    }

    /**
     * 登录接口
     * @param activity
     * @param loginUserName
     * @param loginPassword
     * @param loginExtra 额外内容
     */
    public void loginWithExt(final Activity activity, final String loginUserName, final String loginPassword, final int loginType, Map<String, String> loginExtra) {

        // Unlike loginWithUsername, this path saves the credentials in preferences before
        // completing, and handles result code 10014 separately.
        KuApiClient.getInstance().login(activity, loginUserName, loginPassword, loginType, loginExtra, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    if (loginType == KuLoginType.LOGIN_KU_SDK)
                    {
                        // userId must be an Integer here; the unboxing cast throws otherwise. For
                        // example, 1024 is saved as the text "1024".
                        int userID = (Integer) data.get("userId");
                        String loginToken = String.valueOf(data.get("loginToken"));
                        KuUtil.setKuSdkAccount(activity, String.valueOf(userID), loginUserName, loginPassword,loginToken);

                    }
                    if(loginType == KuLoginType.LOGIN_KU_GUEST)
                    {
                        int userID = (Integer) data.get("userId");
                        String loginToken = String.valueOf(data.get("loginToken"));
                        // The guest slot is refreshed with bind state 2 each time a guest login
                        // succeeds.
                        KuUtil.setGuestAccount(activity, String.valueOf(userID),loginUserName,loginPassword, loginToken,2);
                    }
                    // handleLoginSuccess receives the type the server reports, not the loginType
                    // requested.
                    int loginUserType = Integer.parseInt(String.valueOf(data.get("loginUserType")));

                    handleLoginSuccess(activity, loginUserType, data);
                }
                else if(code == 10014){
                    // For a guest, code 10014 triggers a new registration with empty credentials,
                    // which on success replaces the saved guest; other types just show the
                    // message.
                    if(loginType == KuLoginType.LOGIN_KU_GUEST){
                        getInstance().registerAccount(activity,"","","1");
                    }else{
                        KuUtil.showTip(activity, msg);
                    }
                }
                else
                {
                    KuUtil.showTip(activity, msg);
                }
            }
        });
    }
    /**
     * 根据token登录
     *
     * @param loginToken
     * @param loginType
     * @param finishOnFailed 失败时是否关闭当前页面
     */
    public void loginWithSavedToken(final Activity activity, final String loginToken, final int loginType, final boolean finishOnFailed) {

        // The server always receives LOGIN_KU_TOKEN; the loginType parameter only selects which
        // local slot is refreshed and what type the game is told.
        KuApiClient.getInstance().loginWithToken(activity, loginToken, KuLoginType.LOGIN_KU_TOKEN, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0)
                {
                    String userId = String.valueOf(data.get("userId"));
                    String username = String.valueOf(data.get("username"));
                    Log.d("test534",data.keySet().toString());

                    String twitter = String.valueOf(data.get("twitter"));
                    String google = String.valueOf(data.get("google"));
                    String facebook = String.valueOf(data.get("facebook"));
                    String account = String.valueOf(data.get("account"));

                    // The bind flags come from the response; absent keys are passed as the text
                    // "null".
                    KuUtil.setAccountBind(activity,twitter,google,account,facebook);

                    String newLoginToken = String.valueOf(data.get("loginToken"));
                    // isBind must be present and an Integer, otherwise the unboxing throws inside
                    // the callback.
                    int isBind = (int)data.get("isBind");
                    String password = "";
                    // Prefers the account stored in the local record and falls back to the
                    // third-party id in preferences.
                    String thirdPartyAccount = getAccountForType(activity,userId,loginType);

                    // Each third-party slot gets the new token returned by the server; Twitter and
                    // any other type skip this step and go straight to handleLoginSuccess.
                    if (loginType == KuLoginType.LOGIN_KU_GOOGLE)
                    {
                        KuUtil.setGoogleAccount(activity,userId,thirdPartyAccount,username,newLoginToken,isBind);
                    }
                    else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK)
                    {
                       KuUtil.setFacebookAccount(activity,userId,thirdPartyAccount,username,newLoginToken,isBind);
                    }
                    else if(loginType == KuLoginType.LOGIN_KU_LINE){
                        KuUtil.setLineAccount(activity,userId,thirdPartyAccount,username,newLoginToken,isBind);
                    }
                    else if(loginType == KuLoginType.LOGIN_KU_GUEST){

                        // Token responses carry no password, so the guest password is recovered
                        // from the local record; without a record the guest slot is saved with "".
                        KuLocalAccountInfo localAccountInfo = findLocalAccount(activity,userId);
                        if(localAccountInfo != null)
                        {
                            password = localAccountInfo.getPassword();
                        }

                        KuUtil.setGuestAccount(activity, userId, username, password, newLoginToken, isBind);
                    }
                    else if(loginType == KuLoginType.LOGIN_KU_SDK)
                    {
                        // Same password recovery for the SDK slot as for guests above.
                        KuLocalAccountInfo localAccountInfo = findLocalAccount(activity,userId);
                        if(localAccountInfo != null)
                        {
                            password = localAccountInfo.getPassword();
                        }

                        KuUtil.setKuSdkAccount(activity,userId,username,password,newLoginToken);
                    }

                    // Unlike the password logins, the requested loginType is reported here, not
                    // the response's loginUserType.
                    handleLoginSuccess(activity, loginType, data);
                }
                else
                {
                    KuUtil.showTip(activity, msg);
                    // A failed guest token login falls back to the saved guest name and password;
                    // loginWithUsername opens account selection if that also fails.
                    if(KuLoginType.LOGIN_KU_GUEST == loginType)
                    {
                        loginWithUsername(activity, KuUtil.getGuestUserName(activity), KuUtil.getGuestAccountPwd(activity), loginType);
                    }
                    else {
                        // Other types lose their session and auto-login before the account
                        // selection page opens.
                        getInstance().clearLoginState(activity);

                        getInstance().startAccountSelect(activity);
                    }

                    // Every caller in this class passes false, so the current page stays open.
                    if(finishOnFailed)
                    {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param activity
     * @param bindUserName
     * @param bindAccountType
     * @param bindUserPwd
     * @param bindUserId
     */
    public void bindAccount(final Activity activity,final String bindUserName, final String bindAccountType, final String bindUserPwd, String bindUserId, String bindLoginToken,final boolean fromKuSdk) {
        Log.d("test888",bindUserId);

        // The game listener must be registered, because it is called directly; on success it
        // receives the whole response map as JSON text.
        KuApiClient.getInstance().bindAccountWithType(activity, bindAccountType, bindUserId, bindUserPwd, bindUserName, bindLoginToken, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    KuUtil.showTip(activity, KuUtil.getReflectResString(activity, "ku_game_account_bind_success_tip"));
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, true, new JSONObject(data).toString());


                    // userId and loginToken must be Strings or absent, and isBind must be a
                    // present Integer, or the casts throw inside the callback.
                    String userId = (String)data.get("userId");
                    String username = String.valueOf(data.get("username"));

                    String loginToken = (String)data.get("loginToken");
                    int loginType = Integer.parseInt(String.valueOf(data.get("loginUserType")));

                    int isBind = (int)data.get("isBind");

                    if (fromKuSdk) {
                        // The guest user id must be non-null for equals; when the bound account is
                        // the current guest, the guest slot keeps the new password and loses its
                        // token.
                        if(KuUtil.getGuestUserId(activity).equals(userId))
                        {
                            KuUtil.setGuestAccount(activity, userId, username, bindUserPwd,"", 2);
                        }
                        // The SDK slot is written before saveLoginInfo below, because
                        // saveLoginInfo reads the SDK password from preferences when it builds the
                        // local record.
                        KuUtil.setKuSdkAccount(activity,userId,username,bindUserPwd,loginToken);

                        //设置bind标记
                        KuUtil.setSdkAccountBind(activity,"1");

                        //设置最后一次登录方式
                        KuUtil.setLastLoginTypeTag(activity,KuLoginType.LOGIN_KU_SDK);

                        // The old local record for this id is deleted, then written again as a
                        // bound SDK account.
                        removeLocalAccount(activity,userId);

                        //重新保存本地
                        saveLoginInfo(activity,KuLoginType.LOGIN_KU_SDK,data);

                    }
                    else {

                        // The third-party path saves the local record using the response's login
                        // type before refreshing the matching slot in preferences.
                        saveLoginInfo(activity,loginType,data);

                        String account = getAccountForType(activity,userId,loginType);

                        if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
                            KuUtil.setGoogleAccount(activity,userId,account,username,loginToken,isBind);

                        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.setFacebookAccount(activity,userId,account,username,loginToken,isBind);


                        }
                        else if (loginType == KuLoginType.LOGIN_KU_LINE) {
                            KuUtil.setLineAccount(activity,userId,account,username,loginToken,isBind);

                        }
                        else if (loginType == KuLoginType.LOGIN_KU_TWITTER) {
                            KuUtil.setTwitterAccount(activity,userId,account,username,loginToken,isBind);

                        }
                    }
                    // The binding page closes on success and, below, on failure.
                    activity.finish();

                } else {
                    KuUtil.showTip(activity, msg);
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");
                    activity.finish();
                }
            }
        });
    }

    /**
     * 绑定三方账号
     *
     * @param activity
     * @param bindAccountType
     * @param bindUserId
     */
    public void bindAccountWithListener(final Activity activity, String bindUserName, String bindAccountType, String bindUserPwd, String bindUserId, String bindLoginToken , Map<String, String> loginExtra, final boolean fromKuSdk, final ResultCallback resultCallback) {
       // Differs from bindAccount in three ways: the fromKuSdk path saves using the response's
       // login type and leaves the SDK slot in preferences untouched, the result also goes to
       // resultCallback, and the activity is not finished.
       Log.d("test888",bindUserId);

        KuApiClient.getInstance().bindAccountWithExt(activity, bindAccountType, bindUserId, bindUserPwd, bindUserName, bindLoginToken, loginExtra, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    KuUtil.showTip(activity, KuUtil.getReflectResString(activity, "ku_game_account_bind_success_tip"));
                    // The game listener must be registered; it receives the full response as JSON
                    // before local state is updated.
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, true, new JSONObject(data).toString());


                    String userId = (String)data.get("userId");
                    String username = String.valueOf(data.get("username"));
                    String loginToken = (String)data.get("loginToken");

                    int loginType = Integer.parseInt(String.valueOf(data.get("loginUserType")));

                    int isBind = (int)data.get("isBind");


                    // The account switched to by the binding replaces any local record with the
                    // same id.
                    if (fromKuSdk)
                    {
                        //需要在本地删除跳转新账号的userId
                        removeLocalAccount(activity,userId);

                        //保存账号到本地
                        saveLoginInfo(activity,loginType,data);
                        KuUtil.setSdkAccountBind(activity,"1");

                        //设置最后一次登录方式
                        KuUtil.setLastLoginTypeTag(activity,KuLoginType.LOGIN_KU_SDK);
                    }
                    else {

                        //保存账号到本地
                        saveLoginInfo(activity,loginType,data);

                        String account = getAccountForType(activity,userId,loginType);

                        // Google, Facebook and Twitter also set their own bind flag to "1"; Line
                        // updates only the account slot.
                        if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
                            KuUtil.setGoogleAccount(activity,userId,account,username,loginToken,isBind);
                            KuUtil.setGoogleBind(activity,"1");

                        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.setFacebookAccount(activity,userId,account,username,loginToken,isBind);
                            KuUtil.setFacebookBind(activity,"1");

                        }
                        else if (loginType == KuLoginType.LOGIN_KU_LINE) {
                            KuUtil.setLineAccount(activity,userId,account,username,loginToken,isBind);
                        }
                        else if (loginType == KuLoginType.LOGIN_KU_TWITTER) {
                            KuUtil.setTwitterAccount(activity,userId,account,username,loginToken,isBind);
                            KuUtil.setTwitterBind(activity,"1");

                        }
                    }

                    // resultCallback must be non-null; it is told of success before the bind flags
                    // below are refreshed.
                    resultCallback.onSuccess(true);

                    // A second tip with the server message follows the localized success tip.
                    KuUtil.showTip(activity, msg);

                    String twitter = String.valueOf(data.get("twitter"));
                    String google = String.valueOf(data.get("google"));
                    String facebook = String.valueOf(data.get("facebook"));
                    String account = String.valueOf(data.get("account"));


                    // Refreshes all four bind flags from the response; absent keys become the text
                    // "null".
                    KuUtil.setAccountBind(activity,twitter,google,account,facebook);

                } else {
                    KuUtil.showTip(activity, msg);
                    KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();
                    // resultCallback hears of the failure before the game listener does.
                    resultCallback.onFailure(false);
                    listener.onCallExtMethodResult(KuExtMethodInfo.BIND_ACCOUNT, false, "close");
                }
            }
        });
    }


    /**
     * 向第三方提交角色数据信息
     *
     * @param activity
     * @param roleInfo
     */
    public void submitRoleInfo(final Activity activity, final KuRoleInfo roleInfo) {
        // Nothing is sent without role data or a login token; both cases only log.
        if (roleInfo == null) {
            KuLog.e("submitGameRoleInfo, roleInfo is null");
            return;
        }

        if (KuUtil.usersLoginTokenIsEmpty()) {
            KuLog.e("提交角色数据失败！未获取登录数据，请确认是否已经登录");
            return;
        }

        // Data type 1 starts the periodic BI reporting and sets the BuglyHelper user id to the
        // role id; other types skip both.
        if(roleInfo.getDataType() == 1)
        {
            BiReportManager.getInstance().startReporting(activity);
            BuglyHelper.setBuglyUserId(activity, roleInfo.getRoleID());
        }
        //更新数据到AiHelp
        AiHelpChannel.getInstance().updateRoleInfo(activity, roleInfo);

        //向平台发送角色数据
        KuApiClient.getInstance().reportRole(activity, roleInfo, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                // The server's answer is only logged; neither the game nor AiHelp is told of the
                // outcome.
                KuLog.d("submitGameRole, code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * 清除登录状态
     *
     * @param activity
     */
    public void clearLoginState(Activity activity) {
        // Stores a new empty KuApiLoginInfo rather than null, so later getKuApiLoginInfo calls
        // still return an object.
        KuLocalSaveManager.getInstance().setLogoutState(true);
        KuLocalSaveManager.getInstance().setKuApiLoginInfo(new KuApiLoginInfo());

        //退出google
        GoogleSignInManager.getInstance().signOut(activity);

        // With auto-login off, checkSdkLogin opens the login page instead of using the saved
        // token.
        KuUtil.setAutoLogin(activity,false);
    }

    /**
     * Routes to callExtMethodSuccess or callExtMethodFailed, both of which skip the call when no
     * game listener is registered.
     */
    public void callExtMethodResult(String methodKey, boolean success, String msg) {
        if (success) {
            callExtMethodSuccess(methodKey, msg);
        }
        else {
            callExtMethodFailed(methodKey, msg);
        }
    }


    /**
     * Null-checked, unlike the listener calls in changePassword and the bind methods.
     */
    public void callExtMethodFailed(String methodKey, String msg) {
        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();

        if (listener != null) {

            listener.onCallExtMethodResult(methodKey, false, msg);
        }
    }

    /**
     * The success counterpart of callExtMethodFailed, with the same null check.
     */
    public void callExtMethodSuccess(String methodKey, String msg) {
        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();

        if (listener != null) {

            listener.onCallExtMethodResult(methodKey, true, msg);
        }
    }

    /**
     * 清除最后一次登录的类型
     * @param activity
     */
    public void clearLastLoginType(Activity activity) {
        // Uses the same reset value as logoutAndRemoveGuest.
        KuUtil.setLastLoginTypeTag(activity, KuLoginType.LOGIN_KU_UNKNOWN);
    }


    /**
     * 创建订单并拉起支付
     *
     * @param activity
     * @param payInfo
     * @param roleInfo
     */

    private void createOrder(final Activity activity, final KuPayInfo payInfo, final KuRoleInfo roleInfo) {

        // Without a login token, a fixed not-logged-in tip is shown and the order is not created;
        // the game gets no failure callback.
        if (KuUtil.usersLoginTokenIsEmpty()) {
            KuUtil.showTip(activity, "暂未登陆，不能使用充值功能！");
            KuLog.e("createOrder 未获取登录数据，请确认是否已经登录");
            return;
        }

        KuApiClient.getInstance().createOrder(activity, payInfo, roleInfo, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                // The response decides the payment route: an "ou" of exactly "" selects in-app
                // billing, and any other value, including the text "null" when the key is absent,
                // selects the web page. The response map must be non-null here.
                if (String.valueOf(data.get("ou")).equals("")) {
                    if (code == 0) {
                        String goodsName = payInfo.getGoodsName();
                        String goodsDesc = payInfo.getGoodsDesc();
                        String goodsId = payInfo.getGoodsId();
                        String cpNotifyUrl = payInfo.getCpNotifyUrl();
                        String cpExt = payInfo.getCpExt();
                        int isSandBox = payInfo.getIsSandbox();
                        int payType = payInfo.getPayType();
                        int amount = payInfo.getPayStone();
                        int price = payInfo.getPayMoney();
                        int rate = payInfo.getExchangeGoldRate();

                        String orderId = String.valueOf(data.get("orderId"));

                        // The billing order lives only in this local variable; the orderInfo field
                        // is left unchanged.
                        KuOrderInfo kuOrderInfo = new KuOrderInfo(goodsName, goodsDesc, goodsId, orderId, cpNotifyUrl, cpExt, isSandBox, payType, amount, price, rate);

                        KuLog.i(kuOrderInfo.toString());
                        KuLog.i(roleInfo.toString());
                        // The goods id doubles as the billing product id.
                        GooglePayManager.getInstance().launchPay(activity, KuLocalSaveManager.getInstance().getKuApiLoginInfo().getUserId(), kuOrderInfo.getGoodsId(),kuOrderInfo);

                    }
                    else {
                        KuUtil.showTip(activity, msg);

                        // Order-creation failures reach the game as code 14002 with the server
                        // message.
                        handlePayFailed(activity, 14002, msg);
                    }
                } else {

                    if (code == 0) {

                        // Both extras receive the same "ou" value.
                        final String webUrl = String.valueOf(data.get("ou"));

                        final String intentUrl = String.valueOf(data.get("ou"));

                        if (TextUtils.isEmpty(webUrl)) {
                            KuUtil.showTip(activity, "支付地址为空 请联系GM解决！");
                            return;
                        }

                        String goodsName = payInfo.getGoodsName();
                        String goodsDesc = payInfo.getGoodsDesc();
                        String goodsId = payInfo.getGoodsId();
                        String cpNotifyUrl = payInfo.getCpNotifyUrl();
                        String cpExt = payInfo.getCpExt();
                        int isSandBox = payInfo.getIsSandbox();
                        int payType = payInfo.getPayType();
                        int amount = payInfo.getPayStone();
                        int price = payInfo.getPayMoney();
                        int rate = payInfo.getExchangeGoldRate();

                        String orderId = String.valueOf(data.get("orderId"));

                        // Stored in the field, together with payInfo and roleInfo below, so a
                        // later launchGooglePay can pay for this web order.
                        orderInfo = new KuOrderInfo(goodsName, goodsDesc, goodsId, orderId, cpNotifyUrl, cpExt, isSandBox, payType, amount, price, rate);


                        try {
                            // The page gets the URL under both load_url and intent_url; if
                            // starting it throws, the error is only logged and the game is not
                            // notified.
                            Intent intent = new Intent(activity, KuWebCommonActivity.class);
                            intent.putExtra("load_url", webUrl);
                            intent.putExtra("intent_url", intentUrl);
                            LoginManager2.this.payInfo = payInfo;
                            LoginManager2.this.roleInfo = roleInfo;
                            activity.startActivity(intent);
                        }
                        catch (Exception e) {
                            KuLog.e(e.getMessage(), e);
                        }

                    }
                    else {
                        KuUtil.showTip(activity, msg);

                        handlePayFailed(activity, 14002, msg);
                    }

                }
            }

        });
    }

    /**
     * 上报行为
     * @param activity 上下文
     * @param actionType 表示当前上传信息的分类
     * @param state 登录上报：1:成功，2:失败
     * @param extra 额外信息
     */
    public void reportAction(final Activity activity, int actionType, String state, String extra)
    {
        // Both stored values must be Integers for these casts; costTime defaults to 0 and is sent
        // as text.
        int lastActionType = (Integer) SharedPrefsUtil.get(activity, "lastReportActionType", KuReportType.KU_ACTION_SHOW_SPLASH);
        int costTime = (Integer) SharedPrefsUtil.get(activity, "costTime", 0);

        KuLog.d("报送点位 actionType:" + actionType + ",costTime:" + costTime);

        KuApiClient.getInstance().reportAction(activity, actionType, String.valueOf(costTime), state, extra, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    // The stored values change only on success: the reported type is remembered
                    // and costTime is reset to 0, so after a failure the next report still sends
                    // the old costTime.
                    SharedPrefsUtil.put(activity, "lastReportActionType", actionType);
                    SharedPrefsUtil.put(activity, "costTime", 0);
                    // Once an action at or beyond KU_ACTION_NOVICE_GUIDE_FINISH is reported
                    // successfully, ActionReportHelper stops reporting.
                    if(actionType >= KuReportType.KU_ACTION_NOVICE_GUIDE_FINISH)
                    {
                        ActionReportHelper.getInstance().stopReport();
                    }
                    KuLog.d("上报成功:actionType--" + actionType);
                } else {
                    KuLog.d("上报失败:actionType--" + actionType);
                }
            }
        });
    }

    /**
     * 上报首次安装
     * @param activity 上下文
     * @param listener 上报回调
     */
    public void reportFirstInstall(final Activity activity, final ActionListener listener)
    {
        //判读是否是首次打开客户端
        boolean isFirstInstall = KuLocalSaveManager.getInstance().isFirstInstall();

        // The listener must be non-null; it is completed immediately when this is not the first
        // launch.
        if (!isFirstInstall)
        {
            listener.onComplete();
            return;
        }

        //获取游戏花费时间
        long costTime = (System.currentTimeMillis() - KuLocalSaveManager.getInstance().getLastReportTime()) / 1000;
        KuApiClient.getInstance().reportAction(activity, KuReportType.KU_ACTION_SHOW_SPLASH, String.valueOf(costTime), "1", "", new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                KuLog.d("首次安装上报 code=" + code + ", costTime=" + costTime);
                // The listener completes whatever the result code, so startup never waits on a
                // failed report.
                listener.onComplete();
            }
        });
    }

    /**
     * 上报push_token
     * @param activity 上下文
     * @param token 推送token
     */
    public void reportPushToken(Activity activity, final String token)
    {
        KuApiClient.getInstance().pushToken(activity, token, new IKuRequestCallback()
        {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data) {
                // Logs the same line whatever the result code.
                Log.d("test555","pushtokensuccess"+token);
            }
        });
    }

    /**
     * 显示分享页面
     * @param activity 上下文
     * @param imagePath 分享的图片路径
     */
    public void sharePhotoToFacebook(Activity activity, String imagePath)
    {
        // Delegates photo sharing to FacebookChannel.
        FacebookChannel.getInstance().sharePhoto(activity, imagePath);
    }

    /**
     * 连接分享
     * @param activity
     * @param url
     * @param quote
     */
    public void shareLink(Activity activity, String url, String quote)
    {
        // Delegates link sharing with the quote to FacebookChannel.
        FacebookChannel.getInstance().shareLink(activity, url, quote);
    }

    /**
     * 绑定Facebook账号
     * @param listener
     */
    public void bindFacebookAccount(Activity activity, ResultCallback listener)
    {
        // Binding starts a Facebook login whose result goes to the given callback.
        FacebookChannel.getInstance().loginWithListener(activity, listener);
        Log.d("test123123","1");
    }

    //专门给twitter分享
    public void shareLinkToTwitter(Activity activity, String link, String shareContent) {

        Log.d("test","twittershare");

        // Twitter shares go through TwitterLoginPlatform rather than FacebookChannel.
        TwitterLoginPlatform.getInstance().shareLink(activity, link, shareContent);
    }

    private void logInfo(String msg)
    {
        // Adds the "KuGame " prefix to every lifecycle log line in this class.
        KuLog.i("KuGame " + msg);
    }


}
