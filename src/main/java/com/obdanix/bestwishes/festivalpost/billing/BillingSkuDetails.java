/*
 * A Gson-serialisable snapshot of one product's store details, written as a JSON list under
 * billingSkuDetailsList by BillingManager. Instances sort by price in micros, so a reader can
 * order plans from cheapest to most expensive.
 */
package com.obdanix.bestwishes.festivalpost.billing;

public class BillingSkuDetails implements Comparable<BillingSkuDetails> {
    public String originalJson = "";
    public String skuCurrencyCode = "";
    public String skuID = "";
    public String skuPrice = "";
    /**
     * Holds the decimal string of getPriceAmountMicros; compareTo requires it to parse as a long.
     */
    public String skuPriceMicro = "";
    /**
     * BillingManager only ever writes SUBS or INAPP here.
     */
    public String skuType = "";

    /**
     * Compares numerically, not as text. "990000" against "4990000" gives -1, whereas string
     * comparison would put "990000" last. An empty or non-numeric value on either side makes
     * Long.valueOf throw.
     */
    @Override
    public int compareTo(BillingSkuDetails billingSkuDetails) {
        long ownPriceMicro = Long.valueOf(this.skuPriceMicro).longValue();
        long otherPriceMicro = Long.valueOf(billingSkuDetails.getSkuPriceMicro()).longValue();
        return ownPriceMicro < otherPriceMicro ? -1 : ownPriceMicro == otherPriceMicro ? 0 : 1;
    }

    public String getOriginalJson() {
        return this.originalJson;
    }

    public String getSkuCurrencyCode() {
        return this.skuCurrencyCode;
    }

    public String getSkuID() {
        return this.skuID;
    }

    public String getSkuPrice() {
        return this.skuPrice;
    }

    public String getSkuPriceMicro() {
        return this.skuPriceMicro;
    }

    public String getSkuType() {
        return this.skuType;
    }

    public void setOriginalJson(String str) {
        this.originalJson = str;
    }

    public void setSkuCurrencyCode(String str) {
        this.skuCurrencyCode = str;
    }

    public void setSkuID(String str) {
        this.skuID = str;
    }

    public void setSkuPrice(String str) {
        this.skuPrice = str;
    }

    public void setSkuPriceMicro(String str) {
        this.skuPriceMicro = str;
    }

    public void setSkuType(String str) {
        this.skuType = str;
    }
}
