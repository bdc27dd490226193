/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * an attribution (this stand-in attributes every install as organic).
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public final String trackerName;
    public final String network;
    public final String adid;

    AdjustAttribution(String trackerName, String network, String adid) {
        this.trackerName = trackerName;
        this.network = network;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "tn:" + trackerName + " net:" + network + " adid:" + adid;
    }
}
