package com.jz.overseasdk.callback;

import java.util.Map;

/**
 * Result of an SDK request: code 0 is success, any other code a failure with its message. data is
 * the decoded response map, or null when there is none.
 */
public interface IKuRequestCallback {
    void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> data);
}
