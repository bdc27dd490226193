/*
 * Stand-in for Google Play Billing: com.android.billingclient.api.Purchase.
 * A purchase is its JSON text (getOriginalJson: orderId, packageName, productId, purchaseTime,
 * purchaseState (1 = PURCHASED), purchaseToken, quantity, obfuscatedAccountId,
 * obfuscatedProfileId) and a signature of it; the getters read the JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public String getPackageName() {
        return json.optString("packageName", null);
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", 0);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(json.optString("obfuscatedProfileId", null));
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
