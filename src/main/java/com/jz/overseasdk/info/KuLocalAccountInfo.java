/*
 * Mutable record of one stored account. Strings start as "" and ints as 0, and setters store
 * values unchanged. isBind has a setter but no getter, so only toString shows it. loginType is an
 * int code, unlike the String loginType in KuUserInfo.
 */
package com.jz.overseasdk.info;

/**
 * An account kept on the device (one row of the local account store).
 */
public class KuLocalAccountInfo {
    private String userId = "";
    private String accountName = "";
    private String password = "";
    private String loginToken = "";
    private int loginType;
    private int isBind;
    /**
     * 第三方账号
     */
    private String account = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The password is left out, since this is logged.
     */
    @Override
    public String toString() {
        // Built by concatenation, so a null string stored through a setter prints as null.
        return "KuLocalAccountInfo{" +
                "userId='" + userId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", loginType=" + loginType +
                ", isBind=" + isBind +
                ", account='" + account + '\'' +
                '}';
    }
}
