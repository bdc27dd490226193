/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * what an event that could not be tracked reports.
 */
package com.adjust.sdk;

public class AdjustEventFailure {
    public final String message;
    public final String timestamp;
    public final String adid;
    public final String eventToken;
    public final String callbackId;

    AdjustEventFailure(String message, String timestamp, String adid, String eventToken, String callbackId) {
        this.message = message;
        this.timestamp = timestamp;
        this.adid = adid;
        this.eventToken = eventToken;
        this.callbackId = callbackId;
    }

    @Override
    public String toString() {
        return "msg:" + message + " time:" + timestamp + " adid:" + adid + " event:" + eventToken + " cid:" + callbackId;
    }
}
