/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core, not served as a
 * jar): TwitterConfig and its Builder, as the project builds it.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    private final Context context;
    private final TwitterAuthConfig twitterAuthConfig;

    private TwitterConfig(Builder builder) {
        this.context = builder.context;
        this.twitterAuthConfig = builder.twitterAuthConfig;
    }

    Context getContext() {
        return context;
    }

    TwitterAuthConfig getTwitterAuthConfig() {
        return twitterAuthConfig;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig twitterAuthConfig;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Unlike Twitter Kit, falls back to the given context when getApplicationContext() is
            // null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            // Null is kept here; Twitter Kit throws.
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
