/*
 * Wraps the Play Billing client for subscriptions that turn off ads and the watermark. The
 * constructor builds the client and connects. The first successful setup queries product details,
 * subscriptions first and then in-app into the same map, and then the existing purchases. Every
 * request goes through executeServiceRequest, which runs it at once or after opening a new
 * connection. Purchases from a query or from onPurchasesUpdated pass through processPurchases,
 * which writes the isAdsDisabled and removeWatermark flags and Gson JSON lists into preferences,
 * acknowledges each purchase and notifies the BillingUpdatesListener.
 */
package com.obdanix.bestwishes.festivalpost.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.activity.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = BillingManager.class.getName();
    /**
     * Reassigned by every method that writes preferences, so it only ever refers to the editor of
     * the latest write.
     */
    public SharedPreferences.Editor editor;
    private Context context;
    private BillingUpdatesListener billingUpdatesListener;
    /**
     * Set true only when setup returns OK and false on disconnect. executeServiceRequest reads it
     * to choose between running a request now or reconnecting first.
     */
    private boolean isServiceConnected;
    private BillingClient myBillingClient;

    /**
     * Collects every purchase passed to handlePurchase and is cleared only at the start of
     * queryPurchasesInternal. After onPurchasesUpdated it therefore holds the last query's
     * purchases plus the new ones, and that whole list is what gets saved.
     */
    private final List<Purchase> myPurchasesResultList = new ArrayList<>();

    public PreferenceClass preferenceClass;
    private List<SkuDetails> mPaymentProductModels;
    /**
     * Created lazily on first use; tokens are added but never removed.
     */
    private Set<String> tokensToBeConsumed;

    /**
     * The listener is stored before connecting because setup results are reported to it.
     * setListener(this) routes purchase results to onPurchasesUpdated.
     */
    public BillingManager(final Context context, final BillingUpdatesListener billingUpdatesListener) {
        this.context = context;
        preferenceClass = new PreferenceClass(context);
        this.billingUpdatesListener = billingUpdatesListener;
        BaseActivity.printLog(TAG, "Creating Billing client.");
        myBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();

        connectToPlayBillingService();
    }

    /**
     * Exceptions raised while scheduling are printed and dropped; the outcome only reaches the log
     * through onAcknowledgeResponse.
     */
    private void acknowledgeNonConsumablePurchasesAsync(final Purchase purchase) {
        try {
            executeServiceRequest(() -> acknowledgePurchaseInternal(purchase));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the client is null, as after destroy. For any non-OK response it also
     * reports err_subscription_not_supported to the listener, so both the purchase query and the
     * purchase flow surface that message.
     */
    private boolean areSubscriptionsSupported() {
        if (myBillingClient == null) {
            BaseActivity.printLog(TAG, "Billing client was null and quitting");
            return false;
        }

        final BillingResult billingResult = myBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BaseActivity.printLog(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
            billingUpdatesListener.onBillingError(context.getString(R.string.err_subscription_not_supported));
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Does nothing while the client reports ready, so calling it again on a live connection never
     * re-queries products or purchases.
     */
    private void connectToPlayBillingService() {
        BaseActivity.printLog(TAG, "connectToPlayBillingService");
        if (!myBillingClient.isReady()) {
            startServiceConnection(() -> onSetupSucceededInternal());
        }
    }

    /**
     * If isServiceConnected is false, a new connection is opened and the runnable runs only if
     * that setup returns OK. A failed setup drops the request, and logErrorType reports the
     * response code instead. Exceptions thrown by the runnable are printed and swallowed.
     */
    private void executeServiceRequest(final Runnable runnable) {
        try {
            if (isServiceConnected) {
                runnable.run();
            } else {
                startServiceConnection(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token is recorded before the consume is dispatched. A second call with the same token is
     * therefore skipped even while the first consume is still pending.
     */
    private void handleConsumablePurchasesAsync(final Purchase purchase) {
        if (tokensToBeConsumed == null) {
            tokensToBeConsumed = new HashSet<>();
        } else if (tokensToBeConsumed.contains(purchase.getPurchaseToken())) {
            BaseActivity.printLog(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        tokensToBeConsumed.add(purchase.getPurchaseToken());
        final ConsumeResponseListener callback = BillingManager::onConsumeResponse;
        executeServiceRequest(() -> consumePurchaseInternal(purchase, callback));
    }

    /**
     * Every purchase is appended to myPurchasesResultList before its state is checked, so it will
     * be saved later whatever state it has.
     */
    private void handlePurchase(final Purchase purchase) {
        BaseActivity.printLog(TAG, "Got a purchase: " + purchase);
        myPurchasesResultList.add(purchase);
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            BaseActivity.printLog(TAG, "state" + purchase.getSku());
            editor = preferenceClass.getPrefernce().edit();
            // Any of the four subscription ids turns both flags on, and any other id turns both
            // off. Each call commits on its own, so the last purchase handled wins. For example, a
            // batch of festy_app_one_year followed by a non-subscription item ends with both flags
            // false.
            if (purchase.getSku().equals(BillingConstants.SKU_MONTHLY_ADS)
                    || purchase.getSku().equals(BillingConstants.SKU_THREE_MONTHLY_ADS)
                    || purchase.getSku().equals(BillingConstants.SKU_SIX_MONTHLY_ADS)
                    || purchase.getSku().equals(BillingConstants.SKU_YEARLY_ADS)) {
                editor.putBoolean("isAdsDisabled", true);
                editor.putBoolean("removeWatermark", true);
            } else {
                editor.putBoolean("isAdsDisabled", false);
                editor.putBoolean("removeWatermark", false);
            }
        } else {
            // Expiry is the purchase time plus the DateTimeUtil duration for the SKU; an unknown
            // SKU adds nothing, so its expiry equals its purchase time. A monthly purchase made at
            // time T stays active until T + THIRTY_DAYS_IN_MILLIS counts as past.
            long expiryDateMillis = purchase.getPurchaseTime();
            if (purchase.getSku().equals(BillingConstants.SKU_MONTHLY_ADS)) {
                expiryDateMillis += DateTimeUtil.THIRTY_DAYS_IN_MILLIS;
            } else if (purchase.getSku().equals(BillingConstants.SKU_THREE_MONTHLY_ADS)) {
                expiryDateMillis += DateTimeUtil.THREE_MONTH_IN_MILLIS;
            } else if (purchase.getSku().equals(BillingConstants.SKU_SIX_MONTHLY_ADS)) {
                expiryDateMillis += DateTimeUtil.SIX_MONTH_IN_MILLIS;
            } else if (purchase.getSku().equals(BillingConstants.SKU_YEARLY_ADS)) {
                expiryDateMillis += DateTimeUtil.YEAR_IN_MILLIS;
            }

            if (!DateTimeUtil.isDateTimePast(expiryDateMillis)) {
                editor.putBoolean("isAdsDisabled", true);
                editor.putBoolean("removeWatermark", true);
            } else {
                editor.putBoolean("isAdsDisabled", false);
                editor.putBoolean("removeWatermark", false);
            }
        }
        // commit writes synchronously, so the listener already sees the new flags. It receives
        // "successful" for every handled purchase, even when both flags were just set false.
        editor.commit();
        billingUpdatesListener.onBillingPurchase("successful");
    }

    /**
     * Only logs the response; a failed acknowledgement is not retried.
     */
    public static void onAcknowledgeResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BaseActivity.printLog(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
        } else {
            BaseActivity.printLog(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
        }
    }

    private void acknowledgePurchaseInternal(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();

        myBillingClient.acknowledgePurchase(params, BillingManager::onAcknowledgeResponse);
    }

    /**
     * Runs only after a setup that returned OK. Both queries still go through
     * executeServiceRequest, which runs them at once because isServiceConnected was just set.
     */
    private void onSetupSucceededInternal() {
        BaseActivity.printLog(TAG, "Setup successful. Querying inventory.");
        querySkuDetails();
        queryPurchasesAsync();
    }

    public static void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BaseActivity.printLog(TAG, "onConsumeResponse, Purchase Token: " + purchaseToken);
        } else {
            BaseActivity.printLog(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
        }
    }

    private void consumePurchaseInternal(final Purchase purchase, final ConsumeResponseListener consumeListener) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        myBillingClient.consumeAsync(params, consumeListener);
    }


    /**
     * The result of the flow arrives later in onPurchasesUpdated, not here.
     */
    private void launchPurchaseFlowInternal(SkuDetails skuDetails, Activity activity) {
        BaseActivity.printLog(TAG, "Launching in-app purchase flow.");
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        myBillingClient.launchBillingFlow(activity, purchaseParams);
    }

    /**
     * Clears the accumulated purchases, then reads the client's cached in-app purchases. When
     * subscriptions are supported and their query returns OK, those purchases are merged in, and
     * the combined list goes to processPurchases. If the in-app result is null, nothing is
     * processed.
     */
    private void queryPurchasesInternal() {
        myPurchasesResultList.clear();
        final Purchase.PurchasesResult purchasesResult = myBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (null != purchasesResult) {
            if (areSubscriptionsSupported()) {
                final Purchase.PurchasesResult subscriptionResult = myBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (null != subscriptionResult && null != subscriptionResult.getPurchasesList()) {
                    BaseActivity.printLog(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: " + subscriptionResult.getPurchasesList().size());
                }
                if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        if (purchasesResult.getPurchasesList() != null && subscriptionResult.getPurchasesList() != null) {
                            // Appends in place to the list held by the in-app result, so
                            // processPurchases below sees both kinds.
                            purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    BaseActivity.printLog(TAG, "Got an error response trying to query subscription purchases");
                }
            } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                BaseActivity.printLog(TAG, "Skipped subscription purchases query since they are not supported");
            }

            if (purchasesResult.getPurchasesList() != null) {
                processPurchases(purchasesResult.getPurchasesList());
            }

        }
    }

    /**
     * The second and last stage of querySkuDetails. Its null continuation makes
     * onSkuDetailsQueriedInternal store the map instead of chaining on.
     */
    private void querySkuDetailsInAppInternal(Map skuDetailsResponseMap) {
        List<String> productItems = BillingConstants.getSkuList(BillingClient.SkuType.INAPP);
        SkuDetailsParams.Builder skuDetailParam = SkuDetailsParams.newBuilder();
        skuDetailParam.setSkusList(productItems).setType(BillingClient.SkuType.INAPP);
        querySkuDetailsAsync(skuDetailsResponseMap, skuDetailParam, BillingClient.SkuType.INAPP, null);
    }

    /**
     * A failed or empty query adds nothing, but the chain still continues. For example, four
     * subscription results followed by an empty in-app result still leave four entries, and those
     * get stored. If both stages return nothing, the map stays empty, only an error is logged, and
     * the previously stored list is left as it was.
     */
    private void onSkuDetailsQueriedInternal(String itemType, Map skuDetailsResponseMap, Runnable executeWhenFinished, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BaseActivity.printLog(TAG, "Unsuccessful query for type: " + itemType + ". Error code: " + billingResult.getResponseCode());
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails itemDetails : skuDetailsList) {
                // Keyed by sku id, so a later in-app result with the same id replaces the
                // subscription entry.
                skuDetailsResponseMap.put(itemDetails.getSku(), itemDetails);
            }
        }
        if (executeWhenFinished != null) {
            executeWhenFinished.run();
        } else if (skuDetailsResponseMap.size() == 0) {
            BaseActivity.printLog(TAG, "sku error: " + context.getString(R.string.err_no_sku));
        } else {
            BaseActivity.printLog(TAG, "storing sku list locally");
            storeSkuDetailsLocally(skuDetailsResponseMap);
        }
    }

    /**
     * The map and the continuation are captured by the lambda and used when the asynchronous
     * result arrives.
     */
    private void querySkuDetailsFromBillingInternal(SkuDetailsParams.Builder skuDetailParam, String itemType, Map skuDetailsResponseMap, Runnable executeWhenFinished) {
        myBillingClient.querySkuDetailsAsync(skuDetailParam.build(), (billingResult, skuDetailsList) ->
                onSkuDetailsQueriedInternal(itemType, skuDetailsResponseMap, executeWhenFinished, billingResult, skuDetailsList));
    }

    /**
     * Also reached on successful setup through startServiceConnection, where OK tells the listener
     * that billing is supported.
     */
    private void logErrorType(BillingResult billingResult) {
        String debugMessage;
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                BaseActivity.printLog(TAG, "Failure to purchase since item is already owned");
                // Re-querying reapplies the flags from the purchase the store already holds.
                queryPurchasesAsync();
                return;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                debugMessage = "Failure to consume since item is not owned";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            // Both codes fall through to the same report of no billing support.
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                BaseActivity.printLog(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                billingUpdatesListener.onBillingNotSupported(false);
                return;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                debugMessage = "Billing service timeout occurred";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                debugMessage = "fatal error during API action";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                debugMessage = "User has cancelled Purchase!";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                debugMessage = "Product is not available for purchase";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                debugMessage = "Billing feature is not supported on your device";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                billingUpdatesListener.onBillingError(context.getString(R.string.err_service_disconnected));
                // Reconnects only if the client no longer reports ready; see
                // connectToPlayBillingService.
                connectToPlayBillingService();
                return;
            case BillingClient.BillingResponseCode.OK:
                BaseActivity.printLog(TAG, "Setup successful!");
                billingUpdatesListener.onBillingNotSupported(true);
                return;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                billingUpdatesListener.onBillingError(context.getString(R.string.err_no_internet));
                return;
            default:
                billingUpdatesListener.onBillingNotSupported(false);
                debugMessage = "Billing unavailable. Please check your device";
                break;
        }
        BaseActivity.printLog(TAG, debugMessage);
    }

    /**
     * PURCHASED entries go to handlePurchase, PENDING entries are only logged and other states are
     * ignored. The accumulated list is then saved, and every purchase in the input is sent for
     * acknowledgement whatever its state.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList.size() > 0) {
            BaseActivity.printLog(TAG, "purchase list size: " + purchasesList.size());
        }

        for (Purchase purchase : purchasesList) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                handlePurchase(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                BaseActivity.printLog(TAG, "Received a pending purchase of SKU: " + purchase.getSku());
            }
        }
        // Saves myPurchasesResultList rather than purchasesList, so purchases recorded by earlier
        // calls are included.
        storePurchaseResultsLocally(myPurchasesResultList);

        for (Purchase purchase : purchasesList) {
            acknowledgeNonConsumablePurchasesAsync(purchase);
        }

    }

    private void queryPurchasesAsync() {
        executeServiceRequest(() -> queryPurchasesInternal());
    }

    /**
     * The map is raw-typed and shared by both stages. It is only read after the in-app stage
     * finishes.
     */
    private void querySkuDetails() {
        Map skuSubsResponseMap = new HashMap();
        List<String> subscriptionItems = BillingConstants.getSkuList(BillingClient.SkuType.SUBS);
        SkuDetailsParams.Builder skuSubsDetailParam = SkuDetailsParams.newBuilder();
        skuSubsDetailParam.setSkusList(subscriptionItems).setType(BillingClient.SkuType.SUBS);
        // once the subscription details are in, the in-app details are queried into the same map
        querySkuDetailsAsync(skuSubsResponseMap, skuSubsDetailParam, BillingClient.SkuType.SUBS, () -> querySkuDetailsInAppInternal(skuSubsResponseMap));
    }

    /**
     * The query itself is asynchronous; this only schedules it through executeServiceRequest.
     */
    private void querySkuDetailsAsync(Map skuDetailsResponseMap, SkuDetailsParams.Builder skuDetailParam, String itemType, Runnable executeWhenFinished) {
        try {
            executeServiceRequest(() -> querySkuDetailsFromBillingInternal(skuDetailParam, itemType, skuDetailsResponseMap, executeWhenFinished));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call registers a new state listener. A disconnect only clears the flag and does not
     * reconnect on its own.
     */
    private void startServiceConnection(Runnable executeOnSuccess) {
        myBillingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }

            public void onBillingSetupFinished(BillingResult billingResult) {
                BaseActivity.printLog(TAG, "Setup finished");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Runs after the success continuation and for every response code, including OK.
                logErrorType(billingResult);
            }
        });
    }

    /**
     * Writes a Gson JSON array of token, order id, sku and purchase time under
     * billingPurchaseDetailsList. An empty list is written as "[]".
     */
    private void storePurchaseResultsLocally(List<Purchase> resultList) {
        BillingPurchaseDetails itemPurchase;
        List<BillingPurchaseDetails> itemPurchaseList = new ArrayList<>();
        editor = preferenceClass.getPrefernce().edit();

        for (Purchase purchaseResult : resultList) {
            itemPurchase = new BillingPurchaseDetails();
            itemPurchase.setPurchaseToken(purchaseResult.getPurchaseToken());
            itemPurchase.setOrderID(purchaseResult.getOrderId());
            itemPurchase.setSkuID(purchaseResult.getSku());
            itemPurchase.setPurchaseTime(purchaseResult.getPurchaseTime());
            itemPurchaseList.add(itemPurchase);
        }

        Gson gson = new Gson();
        String json = gson.toJson(itemPurchaseList);
        editor.putString("billingPurchaseDetailsList", json);
        editor.commit();
    }

    /**
     * Builds one BillingSkuDetails per non-null map value and saves them as JSON under
     * billingSkuDetailsList. Any type other than SUBS is recorded as INAPP. The price in micros is
     * saved as its decimal string, so 990000 becomes "990000". Entries follow HashMap key order,
     * so readers must sort them, for example with BillingSkuDetails.compareTo.
     */
    private void storeSkuDetailsLocally(Map skuDetailsResponseMap) {
        BillingSkuDetails billingSkuDetails;
        editor = preferenceClass.getPrefernce().edit();
        List<BillingSkuDetails> mPaymentProductModels = new ArrayList<>();

        for (Object stringObjectEntry : skuDetailsResponseMap.keySet()) {
            SkuDetails skuDetails = (SkuDetails) skuDetailsResponseMap.get(stringObjectEntry);
            if (skuDetails != null) {
                billingSkuDetails = new BillingSkuDetails();

                billingSkuDetails.setSkuID(skuDetails.getSku());
                billingSkuDetails.setSkuType(skuDetails.getType().equals(BillingClient.SkuType.SUBS) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP);
                billingSkuDetails.setSkuPrice(skuDetails.getPrice());
                billingSkuDetails.setSkuPriceMicro(String.valueOf(skuDetails.getPriceAmountMicros()));
                billingSkuDetails.setSkuCurrencyCode(skuDetails.getPriceCurrencyCode());
                billingSkuDetails.setOriginalJson(skuDetails.getOriginalJson());

                mPaymentProductModels.add(billingSkuDetails);
            }
        }

        Gson gson = new Gson();
        String json = gson.toJson(mPaymentProductModels);
        editor.putString("billingSkuDetailsList", json);
        editor.commit();
    }

    private void test() {
        editor = preferenceClass.getPrefernce().edit();
        editor.putBoolean("isAdsDisabled", true);
        editor.putBoolean("removeWatermark", true);
        editor.commit();
        billingUpdatesListener.onBillingPurchase("successful");
    }

    /**
     * The client is ended and cleared only when it reports ready. After that,
     * areSubscriptionsSupported returns false, so initiatePurchaseFlow does nothing.
     */
    public void destroy() {
        BaseActivity.printLog(TAG, "Destroying the manager.");
        if (myBillingClient != null && myBillingClient.isReady()) {
            myBillingClient.endConnection();
            myBillingClient = null;
        }
    }

    public BillingClient getMyBillingClient() {
        return myBillingClient;
    }

    /**
     * The flow for any SKU is gated on subscription support; when subscriptions are unsupported,
     * the listener receives the error instead.
     */
    public void initiatePurchaseFlow(final Activity activity, final SkuDetails skuDetails) {
        if (areSubscriptionsSupported()) {
            executeServiceRequest(() -> launchPurchaseFlowInternal(skuDetails, activity));
        }
    }

    /**
     * A null list is handled like an error. For example, USER_CANCELED is only logged, while
     * ITEM_ALREADY_OWNED triggers a purchase re-query.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        BaseActivity.printLog(TAG, "onPurchasesUpdate() responseCode: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            processPurchases(list);
        } else {
            logErrorType(billingResult);
        }
    }
}
