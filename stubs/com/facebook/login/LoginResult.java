/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-login, not served as a jar):
 * the result of a sign-in.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
