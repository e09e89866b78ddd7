/*
 * Stand-in for the Play Billing 1.x PurchasesUpdatedListener, because that API is not served to
 * this build; BillingManager implements it to hear how a purchase ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought. */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
