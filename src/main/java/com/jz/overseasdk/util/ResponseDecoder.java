/*
 * URL-decodes the trimmed response body as UTF-8. A null body gives an empty string, and an
 * encoding failure returns the trimmed text undecoded.
 */
package com.jz.overseasdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * First step of reading a response body: URL decoding.
 */
public class ResponseDecoder {

    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            KuLog.e(e.getMessage(), e);
            return s.trim();
        }
    }
}
