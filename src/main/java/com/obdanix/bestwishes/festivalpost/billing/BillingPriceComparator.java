/*
 * Orders a stored SkuDetails entry by its own long price in micros, parsing the other side's
 * string with Long.valueOf, which throws NumberFormatException on non-numeric input.
 */
package com.obdanix.bestwishes.festivalpost.billing;

public class BillingPriceComparator implements Comparable<BillingSkuDetails> {
    public long skuPriceMicro;

    public int compareTo(BillingSkuDetails billingSkuDetails) {
        long ownPriceMicro = this.skuPriceMicro;
        long priceMicro = Long.valueOf(billingSkuDetails.getSkuPriceMicro()).longValue();
        return ownPriceMicro < priceMicro ? -1 : ownPriceMicro == priceMicro ? 0 : 1;
    }
}
