/*
 * Callback pair for success and failure, each receiving a Boolean result.
 */
package com.jz.overseasdk.listener;

public interface ResultCallback {
    /**
     * 成功
     */
    void onSuccess(Boolean result);

    /**
     * 失败
     */
    void onFailure(Boolean result);
}
