package com.welbelix.fusionsdk.baseadapter;

import static com.google.common.base.Strings.nullToEmpty;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.entity.LoginUserInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel adapter FusionSDK drives. A channel (SDKmikeAdapter) implements the abstract calls
 * with its own SDK and reports each result back through the after* helpers, which pass it on to
 * the game's FusionSDKListener. Failures a channel reports go out with type
 * FusionSDK.TYPE_CHANNEL and the channel's own code.
 */
public abstract class BaseAdapter {

    // 渠道账号的key（getApiLoginAccount的参数与结果）
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_USER_ID = "userId";

    //是否拦截聚合支付接口
    private boolean isInvadeFsPay = false;

    //执行渠道的初始化方法，结果经afterInitSDK / afterInitSDKFailed返回
    public abstract void initSDK(Activity activity);

    //渠道登录，结果经afterLoginSDK / afterLoginSDKFailed返回
    public abstract void login(Activity activity, String customParams);

    //渠道注销，结果经afterLogoutSDK / afterLogoutSDKFailed返回
    public abstract void logout(Activity activity);

    /**
     * Channel payment of an order; the result comes back through afterPaySDK / afterPaySDKFailed.
     * payExt holds "ext": the game's cpExt.
     */
    public abstract void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject payExt);

    //渠道退出，结果经afterExitSDK返回
    public abstract void exit(Activity activity);

    /**
     * Whether the channel handles the extension method; FusionSDK answers unsupported ones with a
     * failed onCallExtMethodResult and does not call callExtMethod.
     */
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * Extension method of the channel. The base only logs; a channel's result goes out through
     * afterCallExtMethod.
     */
    public void callExtMethod(Activity activity, String methodName, Object... args) {
        MkLog.d("callExtMethod, methodName:" + methodName + ", args:" + (args == null ? 0 : args.length));
    }

    /**
     * Role data for the channel. The base only logs; FusionSDK has already kept the role as the
     * last submitted one.
     */
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        MkLog.d("submitGameRoleInfo:" + gameRoleInfo);
    }

    //渠道是否有自己的退出弹窗
    public boolean isShowExitDialog() {
        return false;
    }

    //显示/隐藏渠道悬浮窗
    public void showFloatView(Activity activity, boolean isShow) {
    }

    /**
     * Called by FusionSDK.pay instead of fusionSDKPay when the channel has intercepted the fusion
     * payment (setIsInvadeFsPay(true)). The channel runs its own steps and then calls
     * fusionSDKPay; the base goes straight on to it.
     */
    public void customFsPayLogic(Activity activity) {
        fusionSDKPay(activity);
    }

    /**
     * The fusion payment: builds the order from the game's last FsPayParams (usBillNo = the
     * game's cp order id, price in cents) and payExt {"ext": cpExt}, and calls pay with the last
     * GameRoleInfo the game submitted. Without a payment request or a submitted role it fails
     * with type FusionSDK.TYPE_FUSION and ERR_NO_PAY_PARAMS / ERR_NO_ROLE_INFO.
     */
    public void fusionSDKPay(Activity activity) {
        FsPayParams payParams = FusionSDK.getInstance().getPayParams();
        if (payParams == null) {
            MkLog.e("fusionSDKPay: no pay params");
            reportPayFailed(FusionSDK.TYPE_FUSION, FusionSDK.ERR_NO_PAY_PARAMS, "no pay params");
            return;
        }
        GameRoleInfo roleInfo = FusionSDK.getInstance().getLastRoleInfo();
        if (roleInfo == null) {
            MkLog.e("fusionSDKPay: no role info, submit the role data before paying");
            reportPayFailed(FusionSDK.TYPE_FUSION, FusionSDK.ERR_NO_ROLE_INFO, "no role info, submit game data first");
            return;
        }

        FsOrderInfo orderInfo = FsOrderInfo.fromPayParams(payParams);
        JSONObject payExt = new JSONObject();
        try {
            payExt.put("ext", payParams.getCpExt());
        } catch (JSONException e) {
            MkLog.e("fusionSDKPay: payExt", e);
        }
        MkLog.d("fusionSDKPay, order:" + orderInfo + ", role:" + roleInfo);
        pay(activity, orderInfo, roleInfo, payExt);
    }

    //拦截聚合支付接口：FusionSDK.pay改为调用customFsPayLogic
    protected void setIsInvadeFsPay(boolean isInvadeFsPay) {
        this.isInvadeFsPay = isInvadeFsPay;
    }

    public boolean isInvadeFsPay() {
        return isInvadeFsPay;
    }

    /**
     * The channel's name as given to onLoginSuccess / onLoginFailed, taken from the adapter's
     * class name: SDKmikeAdapter gives "mike".
     */
    public String getPlatformName() {
        String name = getClass().getSimpleName();
        if (name.startsWith("SDK")) {
            name = name.substring(3);
        }
        if (name.endsWith("Adapter")) {
            name = name.substring(0, name.length() - "Adapter".length());
        }
        return name;
    }

    /**
     * The channel account of a channel login: a JSON object with the accessToken and userId the
     * channel gave. afterLoginSDK makes the LoginUserInfo of it.
     */
    protected JSONObject getApiLoginAccount(HashMap<String, String> params) {
        JSONObject account = new JSONObject();
        try {
            account.put(KEY_ACCESS_TOKEN, params == null ? "" : nullToEmpty(params.get(KEY_ACCESS_TOKEN)));
            account.put(KEY_USER_ID, params == null ? "" : nullToEmpty(params.get(KEY_USER_ID)));
        } catch (JSONException e) {
            MkLog.e("getApiLoginAccount", e);
        }
        return account;
    }

    //初始化成功
    protected void afterInitSDK() {
        MkLog.d("afterInitSDK");
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onInitSuccess("init success");
        }
    }

    //初始化失败
    protected void afterInitSDKFailed(int code, String msg) {
        MkLog.e("afterInitSDKFailed, code:" + code + ", msg:" + msg);
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onInitFailed(FusionSDK.TYPE_CHANNEL, code, msg);
        }
    }

    /**
     * Login success with the channel account from getApiLoginAccount. The LoginUserInfo carries
     * the channel's userId as account id and as account name (the channel account has no other
     * name) and its accessToken.
     */
    protected void afterLoginSDK(JSONObject account) {
        String userId = account == null ? "" : account.optString(KEY_USER_ID, "");
        String accessToken = account == null ? "" : account.optString(KEY_ACCESS_TOKEN, "");
        LoginUserInfo loginUserInfo = new LoginUserInfo(userId, userId, accessToken);
        MkLog.d("afterLoginSDK:" + loginUserInfo);
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onLoginSuccess(getPlatformName(), loginUserInfo);
        }
    }

    //登录失败
    protected void afterLoginSDKFailed(int code, String msg) {
        MkLog.e("afterLoginSDKFailed, code:" + code + ", msg:" + msg);
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onLoginFailed(getPlatformName(), FusionSDK.TYPE_CHANNEL, code, msg);
        }
    }

    /** Logout success. */
    protected void afterLogoutSDK() {
        MkLog.d("afterLogoutSDK");
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    //注销失败
    protected void afterLogoutSDKFailed(int code, String msg) {
        MkLog.e("afterLogoutSDKFailed, code:" + code + ", msg:" + msg);
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onLogoutFailed(FusionSDK.TYPE_CHANNEL, code, msg);
        }
    }

    //支付成功
    protected void afterPaySDK() {
        MkLog.d("afterPaySDK");
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    //支付失败
    protected void afterPaySDKFailed(int code, String msg) {
        MkLog.e("afterPaySDKFailed, code:" + code + ", msg:" + msg);
        reportPayFailed(FusionSDK.TYPE_CHANNEL, code, msg);
    }

    //退出成功
    protected void afterExitSDK() {
        MkLog.d("afterExitSDK");
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onExitSuccess();
        }
    }

    /**
     * Result of an extension method. The game reads result[0], so a missing or null first result
     * is passed on as "".
     */
    protected void afterCallExtMethod(String methodName, boolean state, Object... result) {
        if (result == null || result.length == 0) {
            result = new Object[]{""};
        } else if (result[0] == null) {
            Object[] copy = result.clone();
            copy[0] = "";
            result = copy;
        }
        MkLog.d("afterCallExtMethod, methodName:" + methodName + ", state:" + state);
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onCallExtMethodResult(methodName, state, result);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MkLog.d("onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    private void reportPayFailed(int type, int code, String msg) {
        FusionSDKListener listener = listener();
        if (listener != null) {
            listener.onPayFailed(type, code, msg);
        }
    }

    private static FusionSDKListener listener() {
        FusionSDKListener listener = FusionSDK.getInstance().getFusionSDKListener();
        if (listener == null) {
            MkLog.e("no FusionSDKListener, result dropped");
        }
        return listener;
    }
}
