/*
 * Stand-in for the AIHelp Android SDK (net.aihelp, not served as a jar): AIHelpSupport. init
 * finishes on the main thread (posted) and then tells the callback set with
 * setOnAIHelpInitializedCallback (at once, if that is set after init has finished). The user info,
 * language, push token and each entry shown are printed (System.out and android.util.Log).
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";

    private static OnAIHelpInitializedCallback initializedCallback;
    private static boolean initialized;

    private AIHelpSupport() {
    }

    public static void init(Context context, String apiKey, String domainName, String appId, String language) {
        print("init appId=" + appId + " domain=" + domainName + " language=" + language
                + " apiKey=" + (apiKey == null || apiKey.isEmpty() ? "(none)" : "(set)")
                + " package=" + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnAIHelpInitializedCallback callback;
                synchronized (AIHelpSupport.class) {
                    initialized = true;
                    callback = initializedCallback;
                }
                print("initialized");
                if (callback != null) {
                    callback.onAIHelpInitialized();
                }
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        boolean done;
        synchronized (AIHelpSupport.class) {
            initializedCallback = callback;
            done = initialized;
        }
        if (done && callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void updateSDKLanguage(String language) {
        print("updateSDKLanguage " + language);
    }

    public static void updateUserInfo(UserConfig config) {
        print("updateUserInfo " + config);
    }

    public static void setPushTokenAndPlatform(String pushToken, PushPlatform platform) {
        print("setPushTokenAndPlatform " + platform + " " + pushToken);
    }

    public static void show(String entranceId) {
        print("show entrance " + entranceId);
    }

    private static void print(String message) {
        System.out.println("[AIHelp] " + message);
        Log.i(TAG, message);
    }
}
