/*
 * Callback with a single no-argument completion hook, onComplete.
 */
package com.jz.overseasdk.listener;

public interface ActionListener {
    /**
     * 完成
     */
    void onComplete();
}
