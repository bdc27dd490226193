package com.jz.overseasdk.callback;

/**
 * Result of a web-page request; data is the raw response body.
 */
public interface IKuWebRequestCallback {
    boolean onRequestCallback(int code, String data);
}
