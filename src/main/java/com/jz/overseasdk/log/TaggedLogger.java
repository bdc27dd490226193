/*
 * Prefixes each debug or info message with the subclass tag and a comma before passing it to
 * KuLog.
 */
package com.jz.overseasdk.log;

import com.jz.overseasdk.util.KuLog;

public abstract class TaggedLogger {
    public abstract String getTag();

    public void logDebug(String message) {
        KuLog.d(getTag() + ", " + message);
    }

    public void logInfo(String message) {
        KuLog.i(getTag() + ", " + message);
    }
}
