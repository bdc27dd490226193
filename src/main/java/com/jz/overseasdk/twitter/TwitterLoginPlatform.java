/*
 * Wraps Twitter login and tweet sharing around a single lazily created instance. init must run
 * first: it sets up the Twitter SDK and the auth client, and a static flag makes later calls
 * return at once. login then authorizes through that client with a TwitterLoginCallback, or
 * reports failure if init never ran. Failures end in onLoginFailed, which closes the loading
 * dialog, shows the code and message on the game activity and clears the last login type.
 */
package com.jz.overseasdk.twitter;

import android.app.Activity;
import android.util.Log;

import com.jz.overseasdk.dialog.LoadingDialogManager;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The last activity passed to login or shareLink is kept here, and composeTweet uses it as its
 * context.
 */
public class TwitterLoginPlatform extends TaggedLogger {
    /**
     * Created only by init and used by login; it stays null until init has run.
     */
    TwitterAuthClient authClient;
    private static Activity currentActivity;
    private static TwitterLoginPlatform instance = null;
    private static boolean initialized = false;

    public static TwitterLoginPlatform getInstance() {
        if (instance == null) {
            instance = new TwitterLoginPlatform();
        }
        return instance;
    }

    /**
     * Sets up Twitter with the consumer key and secret from the string resources, and the auth
     * client that login uses.
     */
    public void init(Activity activity) {
        if (initialized)
            return;
        Twitter.initialize(new TwitterConfig.Builder(activity).twitterAuthConfig(new TwitterAuthConfig(
                KuUtil.getReflectResString(activity, "com_twitter_sdk_android_CONSUMER_KEY"),
                KuUtil.getReflectResString(activity, "com_twitter_sdk_android_CONSUMER_SECRET"))).build());
        authClient = new TwitterAuthClient();
        initialized = true;
    }

    public void login(Activity activity) {
        // This is saved before the initialized check, so a failed login still sets the activity.
        currentActivity = activity;
        // Without init, authClient is still null, so the flag is checked before authorize is
        // called.
        if (initialized) {

            authClient.authorize(activity, new TwitterLoginCallback(this, activity));
        } else {
            KuLog.e("The FacebookSdk has not been initialized");
            // Code 22002 is the same one TwitterLoginCallback uses when authorization fails.
            this.onLoginFailed(22002, KuUtil.getReflectResString(activity, "ku_msg_login_init_failed"));
        }
    }

    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    public void onLoginFailed(int code, String msg) {
        this.hideLoading();
        KuLog.e("login fail or cancel about FacebookSdk, code: " + code + " msg: " + msg);
        // The tip is shown on the saved game activity, not on the activity that started login, and
        // reads as the code, a space, then the message, for example "22002 " followed by the text.
        KuUtil.showTip(KuLocalSaveManager.getInstance().getGameActivity(), code + " " + msg);
        LoginManager2.getInstance().clearLastLoginType(KuLocalSaveManager.getInstance().getGameActivity());
    }

    /**
     * The composer uses the activity passed here.
     */
    public void shareLink(Activity activity, String link, String quote) {
        currentActivity = activity;
        composeTweet(link, quote);
    }

    private void composeTweet(String link, String quote) {
        try {
            Log.d("test", "sss");

            // A link that is not a valid URL throws MalformedURLException, which is only logged,
            // so no composer appears; quote becomes the tweet text.
            new TweetComposer.Builder(currentActivity)
                    .text(quote)
                    .url(new URL(link))
                    .show();
        } catch (MalformedURLException e) {
            Log.d("test", e.getMessage());
        }
    }

    @Override
    public String getTag() {
        return "FacebookLogin";
    }
}
