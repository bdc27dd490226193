/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core, not served as a
 * jar): the OAuth token and secret of a session (read by the project as getAuthToken().token and
 * .secret).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
