/*
 * Stand-in for Google Play Billing: com.android.billingclient.api.ProductDetails
 * (with OneTimePurchaseOfferDetails).
 * The product's details are kept as JSON text in the field "zza" (productId, type, title,
 * name, description, oneTimePurchaseOfferDetails {priceAmountMicros, priceCurrencyCode,
 * formattedPrice}); the game stores the Gson form of these objects and reads that field back,
 * so "zza" is the only field Gson sees (the parsed ones are transient).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final String zza;
    private final transient String productId;
    private final transient String productType;
    private final transient OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String jsonString) throws JSONException {
        this.zza = jsonString;
        JSONObject json = new JSONObject(jsonString);
        this.productId = json.getString("productId");
        this.productType = json.getString("type");
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimePurchaseOfferDetails = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    public String getProductId() {
        return productId;
    }

    String getProductType() {
        return productType;
    }

    /** The one-time price, or null for a product without one. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + zza + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(JSONObject json) throws JSONException {
            this.priceCurrencyCode = json.getString("priceCurrencyCode");
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
