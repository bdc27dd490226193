/*
 * An immutable holder: all three final fields are set once in the constructor, and the class has
 * getters only, so the values cannot change after creation.
 */
package com.welbelix.fusionsdk.entity;

/**
 * The logged-in account passed to FusionSDKListener.onLoginSuccess, built from the channel
 * account (BaseAdapter.getApiLoginAccount).
 */
public class LoginUserInfo {

    // 账号ID（渠道的userId）
    private final String accountID;

    // 账号名称
    private final String accountName;

    // 登录令牌
    private final String accessToken;

    /**
     * Stores the values as given; null is not checked.
     */
    public LoginUserInfo(String accountID, String accountName, String accessToken) {
        this.accountID = accountID;
        this.accountName = accountName;
        this.accessToken = accessToken;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Prints the access token in full, so the token appears in any log that receives this string.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "accountID='" + accountID + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
