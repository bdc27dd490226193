/*
 * Checks under Robolectric that DeviceIDTools returns a non-empty client id that comes back
 * unchanged after its static cached copy is set to null. It also checks that the id's MD5 and
 * SHA-1 forms match a lowercase hex digest computed in the test, and that calculateHash gives an
 * empty string for empty input or an unknown algorithm.
 */
package com.fy.pandaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.lang.reflect.Field;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIDToolsTest {

    /**
     * Builds the expected value for the hash getters: it digests the text's bytes in the platform
     * default charset and writes two lowercase hex digits per byte, so a byte of -1 becomes "ff".
     */
    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void clientIdIsKeptAndHashed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        String id = DeviceIDTools.getClientId(activity);
        assertFalse(id.isEmpty());

        // a new process: the cached id is gone, the stored one comes back
        Field cached = DeviceIDTools.class.getDeclaredField("clientId");
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals(id, DeviceIDTools.getClientId(activity));

        assertEquals(hex("MD5", id), DeviceIDTools.getClientIdMD5(activity));
        assertEquals(hex("SHA-1", id), DeviceIDTools.getClientIdSHA1(activity));
        assertEquals("", DeviceIDTools.calculateHash("", "MD5"));
        assertEquals("", DeviceIDTools.calculateHash("abc", "NO-SUCH-DIGEST"));
    }
}
