/*
 * Stand-in for Google Play Billing: com.android.billingclient.api.BillingClient
 * (with Builder, BillingResponseCode and ProductType).
 * A store on this device:
 *  - startConnection succeeds;
 *  - queryProductDetailsAsync answers the product ids asked for that are in the catalogue below
 *    (the project's own ids, ku_pay_list in ku_sdk_config.json); an id not in it gets no details;
 *  - launchBillingFlow returns OK and then answers the PurchasesUpdatedListener with
 *    USER_CANCELED and no purchases: every purchase is unpaid. Only when testPaid is set is it
 *    paid: OK with a PURCHASED Purchase, which stays owned until consumed;
 *  - queryPurchasesAsync answers the owned purchases not yet consumed, consumeAsync consumes one.
 * Every listener is posted to the main thread; every call and answer is printed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers from memory instead of binding to the Play Store service. No purchase screen is shown,
 * and prices are always in USD whatever the user's locale. A paid purchase is kept in a static
 * list that ends with the process, whereas the real store keeps purchases across app restarts and
 * devices.
 */
public class BillingClient {

    /**
     * Only tests set this. False (the default): every purchase ends unpaid. True: a launched
     * purchase is paid and answered with a PURCHASED Purchase.
     */
    public static boolean testPaid = false;

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static final String TAG = "BillingClient";
    /** The library's response code for consuming a purchase that is not owned. */
    private static final int ITEM_NOT_OWNED = 8;
    private static final String CURRENCY = "USD";
    /** The catalogue: product id -> {name, description, price in micros}. */
    private static final Map<String, Object[]> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("com.tokyoghoulsea.google.gem60", new Object[]{"60 Gems", "A pouch of 60 gems.", 990_000L});
        CATALOGUE.put("com.tokyoghoulsea.google.gem300", new Object[]{"300 Gems", "A bag of 300 gems.", 4_990_000L});
        CATALOGUE.put("com.tokyoghoulsea.google.gem980", new Object[]{"980 Gems", "A chest of 980 gems.", 14_990_000L});
    }

    /** Paid purchases not yet consumed, shared by every client of the process, as the store keeps them. */
    private static final List<Owned> OWNED = new ArrayList<>();

    private static final class Owned {
        final Purchase purchase;
        final String productType;

        Owned(Purchase purchase, String productType) {
            this.purchase = purchase;
            this.productType = productType;
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context.getApplicationContext() != null ? context.getApplicationContext() : context, listener);
        }
    }

    /**
     * Always succeeds after one main-thread post, and onBillingServiceDisconnected is never
     * called. The real client can answer BILLING_UNAVAILABLE or SERVICE_UNAVAILABLE and can lose
     * the connection later.
     */
    public void startConnection(final BillingClientStateListener listener) {
        print("startConnection");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                BillingResult result = new BillingResult(BillingResponseCode.OK, "");
                print("onBillingSetupFinished " + result);
                listener.onBillingSetupFinished(result);
            }
        });
    }

    /**
     * Details come from the fixed CATALOGUE rather than from Play Console. A product id the
     * project adds elsewhere gets no details until it is also added there.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> detailsList = new ArrayList<>();
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                if (!CATALOGUE.containsKey(product.zzb())) {
                    continue;
                }
                try {
                    detailsList.add(new ProductDetails(productJson(product.zzb(), product.getProductType())));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        print("queryProductDetailsAsync -> " + result + " " + detailsList);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, detailsList);
            }
        });
    }

    /**
     * No purchase sheet opens, and the outcome is posted straight away. The real flow shows Play's
     * purchase UI and answers only after the player acts.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult result = disconnected();
            print("launchBillingFlow -> " + result);
            return result;
        }
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        String productId = details.getProductId();
        String productType = details.getProductType();
        print("launchBillingFlow " + productId + " account=" + params.getObfuscatedAccountId()
                + " profile=" + params.getObfuscatedProfileId() + " paid=" + testPaid);

        final BillingResult updateResult;
        final List<Purchase> purchases;
        if (findOwnedProduct(productId) != null) {
            updateResult = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            purchases = null;
        } else if (testPaid) {
            Purchase purchase = makePurchase(productId, params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
            synchronized (OWNED) {
                OWNED.add(new Owned(purchase, productType));
            }
            updateResult = new BillingResult(BillingResponseCode.OK, "");
            purchases = new ArrayList<>();
            purchases.add(purchase);
        } else {
            updateResult = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled: not paid.");
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                print("onPurchasesUpdated " + updateResult + " " + purchases);
                purchasesUpdatedListener.onPurchasesUpdated(updateResult, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            boolean removed = false;
            synchronized (OWNED) {
                for (Iterator<Owned> it = OWNED.iterator(); it.hasNext(); ) {
                    if (token.equals(it.next().purchase.getPurchaseToken())) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
            result = removed ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        print("consumeAsync " + token + " -> " + result);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            synchronized (OWNED) {
                for (Owned owned : OWNED) {
                    if (owned.productType.equals(params.getProductType())) {
                        purchases.add(owned.purchase);
                    }
                }
            }
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        print("queryPurchasesAsync " + params.getProductType() + " -> " + result + " " + purchases);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected: call startConnection first.");
    }

    private static Owned findOwnedProduct(String productId) {
        synchronized (OWNED) {
            for (Owned owned : OWNED) {
                if (owned.purchase.getProducts().contains(productId)) {
                    return owned;
                }
            }
        }
        return null;
    }

    private String productJson(String productId, String productType) throws JSONException {
        Object[] entry = CATALOGUE.get(productId);
        String name = (String) entry[0];
        String description = (String) entry[1];
        long micros = (Long) entry[2];
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(CURRENCY));
        JSONObject offer = new JSONObject()
                .put("priceAmountMicros", micros)
                .put("priceCurrencyCode", CURRENCY)
                .put("formattedPrice", format.format(micros / 1_000_000.0));
        return new JSONObject()
                .put("productId", productId)
                .put("type", productType)
                .put("title", name + " (" + appLabel() + ")")
                .put("name", name)
                .put("description", description)
                .put("oneTimePurchaseOfferDetails", offer)
                .toString();
    }

    private String appLabel() {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (RuntimeException e) {
            return context.getPackageName();
        }
    }

    private Purchase makePurchase(String productId, String accountId, String profileId) {
        StringBuilder orderId = new StringBuilder("GPA.");
        int[] groups = {4, 4, 4, 5};
        for (int g = 0; g < groups.length; g++) {
            if (g > 0) {
                orderId.append('-');
            }
            for (int i = 0; i < groups[g]; i++) {
                orderId.append(random.nextInt(10));
            }
        }
        byte[] tokenBytes = new byte[48];
        random.nextBytes(tokenBytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(tokenBytes);
        try {
            String json = new JSONObject()
                    .put("orderId", orderId.toString())
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", profileId)
                    .toString();
            // No Play signing key exists here: the signature is the SHA-256 digest of the JSON, in Base64.
            String signature = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8)));
            // A check of this signature against the app's public key from Play Console fails,
            // unlike with a real purchase.
            return new Purchase(json, signature);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String msg) {
        System.out.println(TAG + ": " + msg);
        Log.i(TAG, msg);
    }
}
