/*
 * Stand-in for the Play Billing 1.x Purchase, because that API is not served to this build; a
 * purchase of the stand-in store, known by its token, as BillingManager consumes it.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String mPurchaseToken;

    public Purchase(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    /** What BillingClient.queryPurchases answers: the purchases still owned. */
    public static class PurchasesResult {
        private final List<Purchase> mPurchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            mPurchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
