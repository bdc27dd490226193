/*
 * Mutable holder whose five fields start as "", so getters return "" rather than null until a
 * setter stores another value. Setters store their argument unchanged, null included.
 * KuUtil.usersLoginTokenIsEmpty treats an empty loginToken here as not logged in.
 */
package com.jz.overseasdk.info;

/**
 * What the server's login answer gave: user, login type and the two tokens. Empty until a login
 * succeeds.
 */
public class KuApiLoginInfo {
    private String userId = "";
    private String username = "";
    private String loginUserType = "";
    private String loginAccessToken = "";
    /**
     * Kept separately from loginAccessToken. Only this token is checked for the logged-in state.
     */
    private String loginToken = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginUserType() {
        return loginUserType;
    }

    public void setLoginUserType(String loginUserType) {
        this.loginUserType = loginUserType;
    }

    public String getLoginAccessToken() {
        return loginAccessToken;
    }

    public void setLoginAccessToken(String loginAccessToken) {
        this.loginAccessToken = loginAccessToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
