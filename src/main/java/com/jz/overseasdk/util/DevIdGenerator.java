package com.jz.overseasdk.util;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests for device ids and request signatures.
 */
public class DevIdGenerator {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of s (null is taken as "").
     */
    public static String generate(String s) {
        String text = s == null ? "" : s;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return BaseEncoding.base16().lowerCase().encode(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            KuLog.e("MD5 not available", e);
            return "";
        }
    }
}
