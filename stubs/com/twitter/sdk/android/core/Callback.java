/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core, not served as a
 * jar): the callback of an authorisation.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
