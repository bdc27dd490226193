/*
 * Stand-in for Firebase Cloud Messaging: com.google.firebase.messaging.FirebaseMessaging.
 * getToken gives this device's push token, made from the device's build so it is the same
 * every run, in the shape of an FCM token ("<installation id>:APA91b<...>"); the task's
 * listeners are posted to the main thread.
 */
package com.google.firebase.messaging;

import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging(String token) {
        this.token = token;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            String seed = Build.FINGERPRINT + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
            Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
            String installationId = enc.encodeToString(Hashing.sha256().hashString("fid|" + seed, StandardCharsets.UTF_8).asBytes()).substring(0, 22);
            StringBuilder body = new StringBuilder();
            for (int i = 0; body.length() < 134; i++) {
                body.append(enc.encodeToString(Hashing.sha256().hashString("fcm|" + i + "|" + seed, StandardCharsets.UTF_8).asBytes()));
            }
            instance = new FirebaseMessaging(installationId + ":APA91b" + body.substring(0, 134));
        }
        return instance;
    }

    public Task<String> getToken() {
        String msg = "getToken -> " + token;
        System.out.println(TAG + ": " + msg);
        Log.i(TAG, msg);
        return Tasks.forResult(token);
    }
}
