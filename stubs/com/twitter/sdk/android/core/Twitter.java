/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core, not served as a
 * jar): Twitter, the shared instance that initialize sets up from a TwitterConfig.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static volatile Twitter instance;

    private final TwitterAuthConfig authConfig;

    private Twitter(TwitterConfig config) {
        // When the config has no auth config, this stub leaves it null, while Twitter Kit builds
        // one from the consumer key and secret string resources.
        this.authConfig = config.getTwitterAuthConfig();
    }

    public static void initialize(TwitterConfig config) {
        synchronized (Twitter.class) {
            if (instance == null) {
                instance = new Twitter(config);
                String message = "initialize consumerKey="
                        + (instance.authConfig == null ? null : instance.authConfig.getConsumerKey())
                        + " package=" + config.getContext().getPackageName();
                System.out.println("[Twitter] " + message);
                Log.i("Twitter", message);
            }
        }
    }

    public static Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return authConfig;
    }
}
