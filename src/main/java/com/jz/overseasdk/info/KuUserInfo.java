/*
 * Mutable holder of four String fields, each starting as "", with setters that store values
 * unchanged. loginType has a setter but no getter, so only toString reads it back. The game gets
 * the login type as the int argument of onLoginSuccess instead.
 */
package com.jz.overseasdk.info;

/**
 * The logged-in user as the game receives it in onLoginSuccess.
 */
public class KuUserInfo {
    private String accessToken = "";
    private String accountID = "";
    private String accountName = "";
    private String loginType = "";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        return "KuUserInfo{" +
                "accountID='" + accountID + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", loginType='" + loginType + '\'' +
                '}';
    }
}
