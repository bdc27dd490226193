/*
 * Checks KuAesUtil.aesCrypt both ways. Encrypting gives uppercase hex whose length is a whole
 * number of 16-byte blocks, and the same key decrypts it back. Another key gives different
 * ciphertext and decrypts to null, and empty input gives null.
 */
package com.jz.overseasdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KuAesUtilTest {

    @Test
    public void encryptsToHexAndBack() {
        String hex = KuAesUtil.aesCrypt("hello 世界", "short-key", Cipher.ENCRYPT_MODE);
        assertTrue(hex, hex.matches("[0-9A-F]+"));
        // Each 16-byte AES block is 32 hex digits.
        assertEquals(0, hex.length() % 32);
        assertEquals("hello 世界", KuAesUtil.aesCrypt(hex, "short-key", Cipher.DECRYPT_MODE));
        assertNotEquals(hex, KuAesUtil.aesCrypt("hello 世界", "other-key", Cipher.ENCRYPT_MODE));
        assertNull(KuAesUtil.aesCrypt(hex, "other-key", Cipher.DECRYPT_MODE));
        assertNull(KuAesUtil.aesCrypt("", "k", Cipher.ENCRYPT_MODE));
    }
}
