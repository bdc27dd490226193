/*
 * Stand-in for Google Sign-In: com.google.android.gms.auth.api.signin.GoogleSignInAccount.
 * The one Google account of this device: its id, name and email are made from the device's
 * Android id and build (the same every run); the ID token is an unsigned JWT naming the
 * client id it was asked for, the account id (sub), name and email.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.common.hash.Hashing;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    /** The account of this device, with the email and ID token only when the options ask for them. */
    static GoogleSignInAccount forDevice(Context context, GoogleSignInOptions options) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            // no settings provider: the build alone identifies the device
        }
        byte[] hash = Hashing.sha256().hashString("google-account|" + androidId + "|" + Build.FINGERPRINT + "|" + Build.MANUFACTURER + "|" + Build.MODEL, StandardCharsets.UTF_8).asBytes();
        // A Google account id is a 21-digit number.
        StringBuilder digits = new StringBuilder("1");
        for (int i = 0; digits.length() < 21; i++) {
            digits.append((hash[i] & 0xff) % 10);
        }
        String id = digits.toString();
        String tail = id.substring(id.length() - 6);
        String displayName = "Player " + tail;
        String email = options.isEmailRequested() ? "player" + tail + "@gmail.com" : null;
        String idToken = null;
        if (options.getServerClientId() != null) {
            idToken = makeIdToken(options.getServerClientId(), id, displayName, email);
        }
        return new GoogleSignInAccount(id, displayName, email, idToken);
    }

    private static String makeIdToken(String audience, String id, String name, String email) {
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", id)
                    .put("name", name);
            if (email != null) {
                payload.put("email", email).put("email_verified", true);
            }
            Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
            return enc.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + enc.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", displayName=" + displayName + ", email=" + email + ", idToken=" + idToken + "}";
    }
}
