/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:tweet-composer, not served as a
 * jar): TweetComposer.Builder as the project builds it. show prints what the tweet was given
 * (System.out and android.util.Log) instead of opening a composer.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.util.Log;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            String message = "compose tweet text=" + text + " url=" + url
                    + " (from " + (context == null ? "no context" : context.getClass().getSimpleName()) + ")";
            System.out.println("[Twitter] " + message);
            Log.i("TweetComposer", message);
        }
    }
}
