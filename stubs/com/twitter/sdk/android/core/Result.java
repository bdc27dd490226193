/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core, not served as a
 * jar): a successful result, carrying its data.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
