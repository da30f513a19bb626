/*
 * Fixed key names and the four subscription product ids for the billing package. BillingManager
 * compares purchase ids against the SKU constants, and getSkuList supplies the ids for both of its
 * product detail queries.
 */
package com.obdanix.bestwishes.festivalpost.billing;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {
    public static String orderID = "order_id";
    public static String purchaseTime = "purchase_time";
    public static String purchaseToken = "purchase_token";
    public static String skuCurrencyCode = "sku_currency_code";
    public static String skuID = "sku_id";
    public static String skuPrice = "sku_price";
    public static String skuPriceMicro = "sku_price_micro";
    public static final String SKU_MONTHLY_ADS = "festy_app_one_month";
    public static final String SKU_SIX_MONTHLY_ADS = "festy_app_six_month";
    public static final String SKU_THREE_MONTHLY_ADS = "festy_app_three_month";
    public static final String SKU_YEARLY_ADS = "festy_app_one_year";

    /**
     * Array order sets list order: monthly, three-month, six-month, yearly.
     */
    private static final String[] SUBSCRIPTIONS_SKU = {SKU_MONTHLY_ADS, SKU_THREE_MONTHLY_ADS,
            SKU_SIX_MONTHLY_ADS, SKU_YEARLY_ADS};

    private BillingConstants() {
    }


    /**
     * The argument is ignored, so the SUBS and INAPP queries both ask for these same four ids.
     */
    public static List<String> getSkuList(String str) {
        return Arrays.asList(SUBSCRIPTIONS_SKU);
    }
}
