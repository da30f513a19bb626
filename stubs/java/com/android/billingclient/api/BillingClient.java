// Stand-in for the Google Play Billing client 3.x (com.android.billingclient:billing): only the members the app calls.
// It connects, supports subscriptions, lists four subscription products and answers unpaid; no purchase is ever made,
// except by a test's own call to addPurchaseForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // the store's subscription products: id, price, price in micros
    private static final String[][] PRODUCTS = {{"festy_app_one_month", "$0.99", "990000"},
            {"festy_app_three_month", "$2.49", "2490000"}, {"festy_app_six_month", "$4.49", "4490000"},
            {"festy_app_one_year", "$7.99", "7990000"}};

    /** Product id of the last billing flow launched (the flow itself buys nothing). */
    public static String lastFlowSku;
    private static BillingClient connected;
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the Play Store reports a bought subscription to the last connected client's listener. */
    public static void addPurchaseForTest(String sku) {
        if (connected != null) {
            connected.listener.onPurchasesUpdated(OK, new ArrayList<>(Collections.singletonList(
                    new Purchase(sku, "token-" + sku, "order-" + sku, System.currentTimeMillis()))));
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Nothing is checked here; the library's build throws IllegalArgumentException when no
         * listener is set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds here and onBillingServiceDisconnected is never called, while the
     * library can report a failing code or a lost connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                connected = BillingClient.this;
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        if (connected == this) {
            connected = null;
        }
    }

    public BillingResult isFeatureSupported(String feature) {
        return OK;
    }

    /**
     * The listener runs before this method returns and only SUBS queries get products, unlike the
     * library's asynchronous query.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String[] p : PRODUCTS) {
            if (params.getSkuType().equals(SkuType.SUBS) && params.getSkusList().contains(p[0])) {
                try {
                    list.add(new SkuDetails("{\"productId\":\"" + p[0] + "\",\"type\":\"subs\",\"price\":\"" + p[1]
                            + "\",\"price_amount_micros\":" + p[2] + ",\"price_currency_code\":\"USD\"}"));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        responseListener.onSkuDetailsResponse(OK, list);
    }

    /**
     * Always empty here, even after addPurchaseForTest, where the library returns the user's owned
     * purchases.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, new ArrayList<Purchase>());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        lastFlowSku = params.getSkuDetails().getSku();
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(OK, params.getPurchaseToken());
    }
}
