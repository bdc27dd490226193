/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * what a tracked session reports.
 */
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public final String message;
    public final String timestamp;
    public final String adid;

    AdjustSessionSuccess(String message, String timestamp, String adid) {
        this.message = message;
        this.timestamp = timestamp;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "msg:" + message + " time:" + timestamp + " adid:" + adid;
    }
}
