/*
 * Callbacks through which BillingManager reports errors, support status and purchase results to
 * its owner.
 */
package com.obdanix.bestwishes.festivalpost.billing;

public interface BillingUpdatesListener {
    void onBillingError(String error);

    void onBillingNotSupported(boolean isSupported);

    void onBillingPurchase(String is_purchase);
}
