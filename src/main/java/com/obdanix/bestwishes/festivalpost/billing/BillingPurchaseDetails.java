/*
 * A plain Gson-serialisable record of one purchase. BillingManager fills it from the billing
 * library's Purchase and saves a list of these as JSON under billingPurchaseDetailsList.
 */
package com.obdanix.bestwishes.festivalpost.billing;

public class BillingPurchaseDetails {
    public String orderID = "";
    /**
     * Copied from Purchase.getPurchaseTime, which gives epoch milliseconds.
     */
    public long purchaseTime;
    public String purchaseToken = "";
    public String skuID = "";

    public String getOrderID() {
        return this.orderID;
    }

    public long getPurchaseTime() {
        return this.purchaseTime;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public String getSkuID() {
        return this.skuID;
    }

    public void setOrderID(String str) {
        this.orderID = str;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String str) {
        this.purchaseToken = str;
    }

    public void setSkuID(String str) {
        this.skuID = str;
    }
}
