/*
 * Runs one-time in-app purchases through the Play Billing client: it connects, caches product
 * prices, opens the purchase sheet, has the game server verify each purchase, consumes it and then
 * notifies the server of delivery. One shared instance holds the billing client, the connection
 * flag, the last activity and the current order, so startBillingConnection must succeed before
 * launchPay can do more than report failure. Consumed purchases are first written to a local table
 * with notifyState false and deleted once the server notification succeeds, and rows still present
 * on the next start are resent. Payment outcomes reach the game and the analytics trackers through
 * finishPayment.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuOrderInfo;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.facebook.FacebookAnalytics;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuThirdPartyManager;
import com.jz.overseasdk.net.KuApiClient;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.SharedPrefsUtil;
import pay.strategy.SssDbFacade;
import pay.strategy.config.DbConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Registered as the billing client's purchase listener, so each purchase-sheet result arrives in
 * onPurchasesUpdated.
 */
public class GooglePayManager extends TaggedLogger implements PurchasesUpdatedListener {

    /**
     * Created on the first getInstance call and reused afterwards, so all fields below are shared
     * by every caller.
     */
    private static GooglePayManager instance = null;
    private BillingClient billingClient;
    /**
     * Set only when billing setup returns OK; it stops startBillingConnection from building a
     * second client and stops launchPay from opening the sheet before setup.
     */
    private boolean connected = false;
    /**
     * Last activity given to startBillingConnection or launchPay; the async callbacks use it for
     * tips, server calls and database writes.
     */
    private Activity activity;
    /**
     * Order of the purchase in progress, set by launchPay; consumeWithRetry stores it locally and
     * reportPayment reads its payMoney for the revenue events.
     */
    private KuOrderInfo orderInfo;
    /**
     * Counts consecutive consume failures in consumeWithRetry; it is one counter for all purchases
     * and goes back to 0 on success or after giving up.
     */
    private int retryCount = 0;

    /**
     * Resource text shown when billing setup fails with a code not handled by its own branch.
     */
    private static String pendingTip = "";

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        logDebug("onPurchasesUpdated");
        // An OK result with a null or empty list matches none of the specific codes below and so
        // lands in the final else as a generic failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() != 0) {
            for (Purchase purchase : list) {
                verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            finishPayment(activity, false, 24002, "支付取消");
            KuLog.d("支付取消");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            KuLog.d("服务器超时");
            finishPayment(activity, false, 24002, "服务器超时");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            KuLog.d("服务器未连接");
            finishPayment(activity, false, 24002, "服务器未连接");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            KuLog.d("服务不可用");
            finishPayment(activity, false, 24002, "服务不可用");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            KuLog.d("购买不可用");
            finishPayment(activity, false, 24002, "购买不可用");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            KuLog.d("商品不存在");
            finishPayment(activity, false, 24002, "商品不存在");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            KuLog.d("商品未消耗");
            // The item is still held from an earlier purchase, so instead of failing the payment
            // the sweep verifies and consumes it; finishPayment is not called on this path.
            queryUnconsumedPurchases();
        } else {
            KuLog.d("支付失败" + billingResult.getDebugMessage());
            finishPayment(activity, false, 24002, "支付失败");
        }
    }

    //查询未消耗商品
    public void queryUnconsumedPurchases() {
        // Asks Play for owned one-time products; each in PURCHASED state is verified by the server
        // and then consumed, while pending ones are left for a later sweep. Called after setup and
        // on ITEM_ALREADY_OWNED.
        logDebug("queryInventoryAsync");
        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases == null) {
                            return;
                        }
                        if (purchases.size() > 0) {
                            logDebug("存在未消耗商品:" + purchases.toString());
                            for (Purchase purchase : purchases) {
                                // Only completed purchases are consumed; a pending payment would
                                // otherwise be consumed before the money is collected.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    verifyUnconsumedPurchase(purchase);
                                }
                            }
                        } else {
                            logDebug("不存在未消耗商品");
                        }
                    }
                }
            );
        } catch (Exception e) {
            KuLog.d(e.getMessage());
        }
    }


    // 未消耗商品先经服务器验证，通过后再消耗
    private void verifyUnconsumedPurchase(final Purchase purchase) {
        // Leftover purchases are verified before consuming; if the server rejects one it stays
        // owned in Play and comes back in the next sweep.
        KuApiClient.getInstance().verifyGoogleOrder(activity, purchase.getOriginalJson(), purchase.getSignature(), new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> information) {
                if (code == 0) {
                    consumePurchase(purchase);
                } else {
                    KuLog.d("未消耗商品验证失败:" + msg);
                }
            }
        });
    }

    /**
     * Lazy singleton; all billing state lives on this one instance.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    // 消耗未消耗的商品，成功后写入本地数据库并通知服务端
    public void consumePurchase(final Purchase purchase) {
        ConsumeParams consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // A non-OK consume does nothing further; the purchase stays owned and shows up
                // again in a later sweep.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> products = purchase.getProducts();
                    String packageName = purchase.getPackageName();
                    String googleOrderId = purchase.getOrderId();
                    String kuOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();

                    KuOrderInfo consumedOrder = new KuOrderInfo("goodsName", packageName, googleOrderId, kuOrderId, "", "", 0, 0, 1, 1, 10);

                    // Stored with notifyState "false" before notifying, so if the app stops before
                    // the server call succeeds, replenishLocalOrders resends it on the next start.
                    saveOrderLocally(activity, purchase.getOriginalJson(), String.valueOf(false), consumedOrder);
                    // One silent notification per product id in the purchase.
                    for (String item : products) {
                        onConsumeSuccess(activity, kuOrderId, item, purchase.getOriginalJson());
                    }
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Resends a delivery notification without a tip or finishPayment, for purchases the player is
     * not waiting on: sweep leftovers and rows replayed from the local table.
     */
    public void onConsumeSuccess(Activity activity, String fsBillNum, String productId, String purchaseToken) {
        logDebug("消耗未到账商品成功");
        reportPayment(activity, fsBillNum, productId, purchaseToken, false);
    }

    // 本地数据库表注册及初始化
    private void replenishLocalOrdersInit(Activity activity) {
        // Declares the local table with every column as text; orderID is the key used by
        // insertOrUpdate and deleteData. It has to run before replenishLocalOrders reads the
        // table.
        KuLog.d("初始化本地补单机制");
        HashMap<String, String> columnMap = new HashMap<>();
        columnMap.put("orderID", DbConstants.TYPE_TEXT);
        columnMap.put("goodsDesc", DbConstants.TYPE_TEXT);
        columnMap.put("goodsName", DbConstants.TYPE_TEXT);
        columnMap.put("goodsID", DbConstants.TYPE_TEXT);
        columnMap.put("payMoney", DbConstants.TYPE_TEXT);
        columnMap.put("gpJsonData", DbConstants.TYPE_TEXT);
        columnMap.put("notifyState", DbConstants.TYPE_TEXT);
        SssDbFacade.getInstance()
            .configure(activity, "ku_gp_sss_db", "ku_gp_sss_tb", columnMap);

        SssDbFacade.getInstance().initDb(activity);
    }

    //初始化
    public void startBillingConnection(Activity activity, IKuRequestCallback callback) {
        // Once connected, later calls return at once, keeping the first client and activity, and
        // their callback is never invoked.
        if (connected) {
            return;
        }
        this.activity = activity;
        // Purchases are reported to this object; enablePendingPurchases allows deferred payments,
        // which the sweep skips until they become PURCHASED.
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases()
            .build();

        // Setup is asynchronous: the table setup and replay after this call run at once, before
        // the connection result arrives.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The sweep and the price fetch start only after a successful connection,
                    // because both need the client.
                    connected = true;
                    KuLog.d("连接GooglePlay成功");
                    //查询未消耗商品
                    queryUnconsumedPurchases();
                    //获取商品信息
                    fetchProductDetails(activity);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                    // Timeout, disconnection and unavailability are only logged: connected stays
                    // false and the init callback is not called, so a later launchPay fails with
                    // the init-failed tip.
                    KuLog.d("服务器超时");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    KuLog.d("服务器未连接");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    KuLog.d("服务不可用");
                } else {
                    // Any other code, such as billing unsupported on the device, shows the
                    // unsupported tip and reports code 1 to the init callback.
                    pendingTip = KuUtil.getReflectResString(activity, "ku_game_pay_gp_un_support_tip");

                    // 告知GP初始化失败
                    reportInitFailure(activity, pendingTip, callback);

                    KuLog.d("连接GooglePlay失败 code:" + billingResult.getResponseCode() + "message:" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Replay goes through the server, not Play, so it runs whatever the connection outcome is.
        replenishLocalOrdersInit(activity);
        // GP初始化的同时进行本地的补单检测
        replenishLocalOrders(activity);
    }

    //获取商品信息
    public void fetchProductDetails(Activity activity) {
        // Reads product ids from the ku_pay_list config as a JSON array of strings, queries their
        // one-time details and stores them as JSON under productInfoLists, with a currency code
        // under priceCurrencyCode.
        try {

            JSONArray productArray = new JSONArray(KuConfigManager.getInstance().getConfigParam("ku_pay_list"));

            List<QueryProductDetailsParams.Product> requestedProducts = new ArrayList<>();
            for (int i = 0; i < productArray.length(); i++) {
                // A malformed config or a non-string element throws, the catch below ends the
                // method, and no prices are cached.
                requestedProducts.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId((String) productArray.get(i))
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                );
            }
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.copyOf(requestedProducts);
            if (!productList.isEmpty()) {
                Log.d("testtttt", productList.get(0).zzb());
            }
            QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
            billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                        // Each product overwrites priceCurrencyCode, so the value kept is the last
                        // product's currency.
                        for (ProductDetails productDetails : productDetailsList) {
                            Log.d("testtttt", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                            SharedPrefsUtil.putString(activity, "priceCurrencyCode", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        }
                        // The whole details list is serialised with Gson so it can be read back
                        // from preferences.
                        String jsonProductInfoLists = new Gson().toJson(productDetailsList);
                        SharedPrefsUtil.putString(activity, "productInfoLists", jsonProductInfoLists);
                        Log.d("testtttt", productDetailsList.toString());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // 插入或者更新本地数据库
    private void saveOrderLocally(final Activity activity, String gpJsonData, String notifyState, KuOrderInfo info) {
        // Upserts one row keyed by the order's orderId, so saving the same order twice replaces
        // the row rather than adding one. A null order skips storage, and that purchase then
        // cannot be replayed from the table.
        if (info == null) {
            KuLog.e("fsOrderInfo is null, no support mk pay sss.");
            return;
        }
        logDebug("插入或更新数据库:" + info.getGoodsId() + ", " + info.getOrderId() + ", " + notifyState);
        // 组装插入数据
        HashMap<String, String> jsonData = new HashMap<>();
        jsonData.put("orderID", info.getOrderId());
        jsonData.put("goodsDesc", info.getGoodsDesc());
        jsonData.put("goodsName", info.getGoodsName());
        jsonData.put("goodsID", info.getGoodsId());
        jsonData.put("payMoney", String.valueOf(info.getPayMoney()));
        jsonData.put("gpJsonData", gpJsonData);
        jsonData.put("notifyState", notifyState);

        SssDbFacade.getInstance().insertOrUpdate(activity, "orderID", info.getOrderId(), jsonData);
    }

    private void reportInitFailure(final Activity activity, final String tip, final IKuRequestCallback callback) {
        // With no callback, neither the tip nor the code-1 failure is delivered.
        if (callback != null) {
            KuUtil.showTip(activity, tip);
            callback.onFusionSDKRequestCallback(1, "初始化失败", null);
        }
    }

    //支付
    public void launchPay(final Activity activity, String userId, String productId, KuOrderInfo orderInfo) {
        logDebug("googlePay");
        this.activity = activity;
        this.orderInfo = orderInfo;
        // 检测一下当前GP是否初始化成功
        if (!connected) {
            // Not connected: the payment fails with 14002 and the init-failed tip, and no checkout
            // events are sent.
            finishPayment(activity, false, 14002, KuUtil.getReflectResString(activity, ("ku_game_pay_gp_init_failed_tip")));
            return;
        }
        launchBillingFlow(userId, productId, orderInfo.getOrderId());
        // Checkout-start events fire as soon as the product lookup is sent, before the sheet
        // opens.
        AdjustTracker.getInstance().trackEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_Charge_OPEN"), null);
        // 谷歌分析SDK
        KuThirdPartyManager.getInstance().logGoogleEvent(activity, "begin_checkout", null);
        // facebook分析SDK
        FacebookAnalytics.getInstance().logEvent(activity, "fb_mobile_initiated_checkout", "");
    }

    //拉起googlePlay支付页面
    public void launchBillingFlow(String obfuscatedAccountId, String productId, String obfuscatedProfileId) {
        // A billing flow needs a ProductDetails object, not a bare id, so the product is looked up
        // first and the sheet opens from the lookup callback.
        logDebug("pay");
        final List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                logDebug("onProductDetailsResponse:" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                    for (ProductDetails productDetails : productDetailsList) {
                        String detailsProductId = productDetails.getProductId();
                        // Only the detail whose id equals the requested productId opens the sheet.
                        if (productId.equals(detailsProductId)) {
                            logDebug("pro:" + detailsProductId);
                            ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                                );

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .setObfuscatedAccountId(obfuscatedAccountId)
                                .setObfuscatedProfileId(obfuscatedProfileId)
                                .build();
                            billingClient.launchBillingFlow(activity, billingFlowParams);
                        }
                    }
                } else {
                    // A failed lookup ends the payment with Play's own response code and debug
                    // message rather than 24002.
                    finishPayment(activity, false, billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        };

        billingClient.queryProductDetailsAsync(params, listener);
    }

    // 调用消耗，失败时最多重试3次
    public void consumeWithRetry(final Purchase purchase) {
        // Consumes a newly verified purchase so the product can be bought again, then saves and
        // notifies with the success tip. On failure it consumes again: from retryCount 0 it climbs
        // 1, 2, 3, so 3 retries and 4 attempts in all, then resets and leaves the purchase owned
        // for the next sweep.
        logDebug("consumeAsync");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    retryCount = 0;
                    // Uses the launchPay order rather than one rebuilt from the purchase, so the
                    // row carries the goods and price given to launchPay.
                    saveOrderLocally(activity, purchase.getOriginalJson(), String.valueOf(false), orderInfo);
                    for (String item : purchase.getProducts()) {
                        notifyPayment(activity, purchase.getAccountIdentifiers().getObfuscatedProfileId(), item, purchase.getOriginalJson());
                    }
                } else {
                    logDebug("调用消耗接口失败: " + purchaseToken + " " + retryCount);
                    if (retryCount >= 3) {
                        retryCount = 0;
                        KuUtil.getReflectResString(activity, "ku_game_pay_gp_consume_tip");
                        return;
                    }
                    retryCount++;
                    consumeWithRetry(purchase);
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    //服务器验证
    public void verifyPurchase(String purchaseData, String signature, final Purchase purchase) { //传递给服务器验证的是purchaseData串
        // Sends the raw purchase JSON and its signature to the server; only code 0 counts as
        // valid.
        logDebug("verifyPurchase");

        KuApiClient.getInstance().verifyGoogleOrder(activity, purchaseData, signature, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> information) {
                if (code == 0) {
                    KuLog.d("支付验证成功");
                    // A valid purchase that is still pending is not consumed here.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consumeWithRetry(purchase);
                    }
                } else {
                    KuLog.d("支付验证失败:" + msg);
                    String tip = KuUtil.getReflectResString(activity, "ku_game_pay_gp_try_again_tip");
                    KuUtil.showTip(activity, tip);
                    // A rejected purchase shows the try-again tip and ends the payment as failed
                    // with 24002.
                    finishPayment(activity, false, 24002, tip);
                }
            }
        });
    }


    /**
     * Delivery notification for a purchase the player is waiting on: success ends the payment with
     * code 1 and the success tip.
     */
    public void notifyPayment(Activity activity, String fsBillNum, String productId, String purchaseToken) {
        reportPayment(activity, fsBillNum, productId, purchaseToken, true);
    }

    private void reportPayment(final Activity activity, final String fsBillNum, final String productId, String purchaseToken, final boolean showTip) {
        KuApiClient.getInstance().notifyGooglePay(activity, productId, purchaseToken, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> information) {
                if (code == 0) {
                    logDebug("支付通知成功：fsBillNum:" + fsBillNum + ",productId:" + productId);
                    if (showTip) {
                        String tip = KuUtil.getReflectResString(activity, "ku_game_pay_gp_pay_success_tip");
                        finishPayment(activity, true, 1, tip);
                    }
                    // 成功上报后，删掉本地记录 (before the events: a resent order has no current orderInfo)
                    removeLocalOrder(activity, fsBillNum);

                    // Facebook 事件上报
                    FacebookAnalytics.getInstance().logEvent(activity, "Charge_Completed", "" + (double) orderInfo.getPayMoney());
                    // Revenue is taken from the current launchPay order, not from the purchase
                    // being reported.
                    AdjustTracker.getInstance().trackRevenueEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_Charge_Completed"), orderInfo.getPayMoney());

                    // 谷歌分析sdk
                    GoogleAnalyticsManager.getInstance().logEventWithValue(activity, "ChargeCompleted", "" + (double) orderInfo.getPayMoney());
                } else {
                    // 上报失败时不提示，依靠本地补单机制
                    if (showTip)
                        finishPayment(activity, false, 14002, msg);
                }
            }
        });
    }

    /**
     * Reports the outcome to the game: success goes to handlePurchaseSuccess and ignores ret; any
     * failure, cancel or timeout included, goes to handlePayFailed with its code and tip and is
     * logged to all three trackers as a cancelled charge.
     */
    public void finishPayment(final Activity activity, final boolean success, final int ret, String tip) {
        if (success) { // 拉起GP支付，支付成功;
            LoginManager2.getInstance().handlePurchaseSuccess(activity);
        } else {
            LoginManager2.getInstance().handlePayFailed(activity, ret, tip);

            // Facebook 取消支付上报
            FacebookAnalytics.getInstance().logEvent(activity, "charge_cancel", "");

            // Adjust 取消支付上报
            AdjustTracker.getInstance().trackEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_Charge_Cancel"), null);

            // 谷歌分析sdk
            KuThirdPartyManager.getInstance().logGoogleEvent(activity, "ChargeCancel", null);
        }
    }

    @Override
    public String getTag() {
        return null;
    }

    // 检测本地是否有 订单本地化的 数据存储
    private void replenishLocalOrders(Activity activity) {
        // Replays rows left by saveOrderLocally. A row is resent when notifyState parses as false,
        // which includes a missing value because Boolean.valueOf(null) is false; a successful
        // notification then deletes the row.
        logDebug("检查本地是否存在通知失败订单");

        List mapList = new ArrayList<>();
        mapList.addAll(SssDbFacade.getInstance().queryAll(activity));
        if (mapList.size() > 0) {
            KuLog.d("本地存在通知失败订单 将开始进行补单");
        } else {
            KuLog.d("本地不存在通知失败订单！！！");
        }
        for (Map bean : (List<Map>) mapList) {
            // 这里是false则开始补单
            if (Boolean.valueOf((String)bean.get("notifyState")) == false) {
                String orderID = String.valueOf(bean.get("orderID"));
                String goodsID = String.valueOf(bean.get("goodsID"));
                String localJsonData = String.valueOf(bean.get("gpJsonData"));

                KuLog.d("本地订单数据: " + orderID);
                // Uses this.activity; startBillingConnection set it to the same activity just
                // before calling here.
                onConsumeSuccess(this.activity, orderID, goodsID, localJsonData);
            }
        }
    }

    // 移除
    private void removeLocalOrder(Activity activity, String fsBillNum) {
        // Deletes the row whose orderID equals fsBillNum once the server has confirmed delivery.
        SssDbFacade.getInstance().deleteData(activity, "orderID", fsBillNum);
    }
}
