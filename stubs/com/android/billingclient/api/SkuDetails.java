/*
 * Stand-in for the Play Billing 1.x SkuDetails, because that API is not served to this build; one
 * product of the stand-in store's catalogue, read by BillingManager and BillingBottomSheetFragment.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    /** The price as shown to the user, currency included. */
    public String getPrice() {
        return mPrice;
    }
}
