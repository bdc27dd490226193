package com.jz.overseasdk.util;

import java.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) between bytes and text.
 */
public class ByteStringConverter {

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Text that is not Base64 gives an empty array (logged).
     */
    public static byte[] toBytes(String s) {
        if (s == null) {
            return new byte[0];
        }
        try {
            return Base64.getDecoder().decode(s.trim());
        } catch (IllegalArgumentException e) {
            KuLog.e("response is not base64: " + e.getMessage());
            return new byte[0];
        }
    }
}
