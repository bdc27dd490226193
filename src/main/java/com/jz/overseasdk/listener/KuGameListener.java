/*
 * Callback surface for every SDK operation: success and failure pairs for init, login, logout and
 * pay, plus exit and ext-method results.
 */
package com.jz.overseasdk.listener;

import com.jz.overseasdk.info.KuUserInfo;

/**
 * The game's listener for every SDK result, given to KuGame.init.
 */
public interface KuGameListener {
    void onInitSuccess(String msg);

    void onInitFailed(int code, String msg);

    void onLoginSuccess(int loginType, KuUserInfo userInfo);

    void onLoginFailed(int loginType, int code, String msg);

    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);

    void onPaySuccess(int payType);

    void onPayFailed(int payType, int code, String msg);

    void onExitSuccess();

    /**
     * result is varargs, so a method can return any number of values, including none.
     */
    void onCallExtMethodResult(String methodName, boolean success, Object... result);
}
