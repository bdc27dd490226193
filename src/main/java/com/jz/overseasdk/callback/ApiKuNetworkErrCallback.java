package com.jz.overseasdk.callback;

/**
 * The player's answer to the network-error dialog.
 */
public interface ApiKuNetworkErrCallback {
    /**
     * 重试
     */
    void onNetErrOkCallback();

    /**
     * 取消
     */
    void onNetErrCancelCallback();
}
