package com.jz.overseasdk.callback;

import com.jz.overseasdk.info.KuInitInfo;

import java.util.HashMap;

import org.json.JSONException;

/**
 * What the network layer needs from a request: its parameters, and where the raw response goes.
 */
public interface KuRequestCallback {
    /**
     * The request parameters; may be null when the request has none.
     */
    HashMap<String, Object> getDataMap(KuInitInfo initInfo) throws JSONException;

    /**
     * Called on the network thread with the raw body (success) or the error text (failure).
     */
    boolean onRequestCallback(int requestCode, boolean success, String response);
}
