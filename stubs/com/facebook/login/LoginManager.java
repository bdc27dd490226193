/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-login, not served as a jar):
 * LoginManager. Sign-in needs no Facebook app: it completes with the one account this stand-in
 * makes for the device (user id derived from Settings.Secure.ANDROID_ID, or the package name when
 * there is none, so it is the same from run to run), with a fresh access token for each sign-in.
 * The result is posted to the main thread and delivered to the FacebookCallback registered first
 * with registerCallback (in the real SDK results only reach callbacks through the CallbackManager
 * the host forwards activity results to; here that is the first one registered).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.google.common.hash.Hashing;
import com.google.common.primitives.Longs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static LoginManager instance;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();
    private long signInCount;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        synchronized (callbacks) {
            callbacks.put(callbackManager, callback);
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = firstCallback();
        if (!FacebookSdk.isInitialized()) {
            print("logIn refused: the SDK has not been initialized");
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first."));
                    }
                });
            }
            return;
        }
        String userId = deviceUserId(activity);
        String token = newToken(userId);
        final AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId,
                new ArrayList<>(permissions));
        AccessToken.setCurrentAccessToken(accessToken);
        print("logInWithReadPermissions " + permissions + " -> userId=" + userId);
        if (callback == null) {
            print("no FacebookCallback registered, the sign-in result goes nowhere");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        print("logOut");
    }

    private FacebookCallback<LoginResult> firstCallback() {
        synchronized (callbacks) {
            return callbacks.isEmpty() ? null : callbacks.values().iterator().next();
        }
    }

    private String newToken(String userId) {
        long count;
        synchronized (this) {
            count = ++signInCount;
        }
        return "EAA" + Hashing.sha256().hashString(userId + "|" + count + "|" + System.nanoTime(), StandardCharsets.UTF_8).toString().substring(0, 60);
    }

    /** A numeric id of 16 digits, the same for this device on every run. */
    private static String deviceUserId(Context context) {
        long value = Longs.fromByteArray(Hashing.sha256().hashString("facebook|" + deviceSeed(context), StandardCharsets.UTF_8).asBytes());
        return String.valueOf(1000000000000000L + Math.floorMod(value, 9000000000000000L));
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

    private static void print(String message) {
        System.out.println("[Facebook Login] " + message);
        Log.i(TAG, message);
    }
}
