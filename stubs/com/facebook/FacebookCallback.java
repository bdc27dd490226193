/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * the result callback of login and share.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
