/*
 * Builds two texts from a parameter map: a raw signing string and a URL-encoded query or body.
 * Both copy the map into a TreeMap, so keys come out in natural String order whatever the HashMap
 * order, and the same entries always give the same text. A null map gives an empty result.
 */
package com.jz.overseasdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameter texts: entries always sorted by key.
 */
public class ParamEncoder {

    private static final String DEFAULT_CHARSET = "utf-8";

    /**
     * 签名原串: "key=value" joined with "&", values as String.valueOf, nothing encoded.
     */
    public static String toSignString(HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // The TreeMap copy sorts the keys. For example, {b=2, a=1} becomes "a=1&b=2", and a null
        // value is written as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            // The separator goes only before the second and later entries, so there is no leading
            // or trailing "&".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * URL-encoded "key=value" pairs joined with "&" (the POST body).
     */
    public static String encode(HashMap<String, Object> params, String charset) {
        return buildQuery(params, charset).toString();
    }

    /**
     * This overload always encodes with utf-8.
     */
    public static String encode(Map<String, Object> params) {
        return buildQuery(params, DEFAULT_CHARSET).toString();
    }

    /**
     * The same text as encode, without a leading "?".
     */
    public static StringBuffer buildQuery(Map<String, Object> params, String charset) {
        StringBuffer sb = new StringBuffer();
        if (params == null) {
            return sb;
        }
        // Keys are sorted the same way as in toSignString, so the signed text and the sent text
        // list keys in the same order.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are both encoded. For example, the value "a b&c" becomes "a+b%26c".
            sb.append(urlEncode(entry.getKey(), charset)).append('=')
                    .append(urlEncode(String.valueOf(entry.getValue()), charset));
        }
        return sb;
    }

    private static String urlEncode(String text, String charset) {
        try {
            // A null charset uses utf-8. An unknown charset name is retried with utf-8, and if
            // that also fails the text is returned unencoded.
            return URLEncoder.encode(text, charset == null ? DEFAULT_CHARSET : charset);
        } catch (UnsupportedEncodingException e) {
            KuLog.e("unsupported charset " + charset + ", using utf-8", e);
            try {
                return URLEncoder.encode(text, DEFAULT_CHARSET);
            } catch (UnsupportedEncodingException ignored) {
                return text;
            }
        }
    }
}
