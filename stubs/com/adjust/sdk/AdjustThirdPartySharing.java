/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * the third-party sharing settings, with their granular options.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustThirdPartySharing {
    private final Boolean isEnabled;
    private final Map<String, Map<String, String>> granularOptions = new LinkedHashMap<>();

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void addGranularOption(String partnerName, String key, String value) {
        if (partnerName == null || key == null || value == null) {
            return;
        }
        Map<String, String> options = granularOptions.get(partnerName);
        if (options == null) {
            options = new LinkedHashMap<>();
            granularOptions.put(partnerName, options);
        }
        options.put(key, value);
    }

    @Override
    public String toString() {
        return "enabled=" + isEnabled + " granularOptions=" + granularOptions;
    }
}
