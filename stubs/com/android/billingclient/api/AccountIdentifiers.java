/*
 * Stand-in for Google Play Billing: com.android.billingclient.api.AccountIdentifiers,
 * the obfuscated ids a purchase was made with.
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
