/*
 * Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core, not served as a
 * jar): TwitterAuthClient. Like the real client it needs Twitter.initialize first. authorize needs
 * no Twitter app: it answers, posted to the main thread, with a session for the one account this
 * stand-in makes for the device (user id, name and token derived from Settings.Secure.ANDROID_ID,
 * or the package name, and the consumer key: the same from run to run). Activity results forwarded
 * to onActivityResult are ignored, since the answer does not travel through them.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.primitives.Longs;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.nio.charset.StandardCharsets;

public class TwitterAuthClient {
    private static final String TAG = "TwitterAuthClient";

    private final Twitter twitter;

    public TwitterAuthClient() {
        this.twitter = Twitter.getInstance();
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        String seed = deviceSeed(activity);
        HashCode id = Hashing.sha256().hashString("twitter|" + seed, StandardCharsets.UTF_8);
        long userId = 1000000000000000000L + Math.floorMod(Longs.fromByteArray(id.asBytes()), 8000000000000000000L);
        String userName = "player" + id.toString().substring(0, 8);
        String consumerKey = twitter.getTwitterAuthConfig() == null ? "" : twitter.getTwitterAuthConfig().getConsumerKey();
        String tokenHash = Hashing.sha256().hashString("twitter-token|" + seed + "|" + consumerKey, StandardCharsets.UTF_8).toString();
        final TwitterSession session = new TwitterSession(
                new TwitterAuthToken(userId + "-" + tokenHash.substring(0, 40), tokenHash.substring(40, 64)),
                userId, userName);
        String message = "authorize -> userId=" + userId + " userName=" + userName;
        System.out.println("[Twitter] " + message);
        Log.i(TAG, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<TwitterSession>(session));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String deviceSeed(Context context) {
        String seed = null;
        try {
            seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "no ANDROID_ID: " + e);
        }
        return seed == null || seed.isEmpty() ? context.getPackageName() : seed;
    }
}
