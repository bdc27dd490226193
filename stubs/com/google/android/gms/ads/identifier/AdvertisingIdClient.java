/*
 * Stand-in for Google Play services ads identifier:
 * com.google.android.gms.ads.identifier.AdvertisingIdClient (with Info).
 * Gives this device's advertising id: a UUID made from the device's Android id and build,
 * so it stays the same from run to run. Like the real one, it refuses the main thread.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String TAG = "AdvertisingIdClient";

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            // no settings provider: the build alone identifies the device
        }
        String seed = "adid|" + androidId + "|" + Build.FINGERPRINT + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
        String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        String msg = "getAdvertisingIdInfo -> " + id;
        System.out.println(TAG + ": " + msg);
        Log.i(TAG, msg);
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "{" + id + "}" + limitAdTracking;
        }
    }
}
