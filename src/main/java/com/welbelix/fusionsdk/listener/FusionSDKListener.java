package com.welbelix.fusionsdk.listener;

import com.welbelix.fusionsdk.entity.LoginUserInfo;

/**
 * Results of the fusion layer for the game. The failure callbacks carry a type and an error code:
 * type is FusionSDK.TYPE_CHANNEL when the channel SDK reported the failure (errCode is then the
 * channel's own code), or FusionSDK.TYPE_FUSION when the fusion layer itself refused the call
 * (errCode is then one of FusionSDK.ERR_*).
 */
public interface FusionSDKListener {

    //初始化成功
    void onInitSuccess(String msg);

    //初始化失败
    void onInitFailed(int type, int errCode, String errMsg);

    //登录成功
    void onLoginSuccess(String platformName, LoginUserInfo loginUserInfo);

    //登录失败
    void onLoginFailed(String platformName, int type, int errCode, String errMsg);

    //注销成功
    void onLogoutSuccess();

    //注销失败
    void onLogoutFailed(int type, int errCode, String errMsg);

    //支付成功
    void onPaySuccess();

    //支付失败
    void onPayFailed(int type, int errCode, String errMsg);

    //退出成功
    void onExitSuccess();

    /**
     * Result of an extension method. result holds at least one element and result[0] is never
     * null (BaseAdapter.afterCallExtMethod makes sure of it).
     */
    void onCallExtMethodResult(String methodName, boolean state, Object... result);

    //其他扩展结果
    void onExtendResult(int type, String msg);
}
