/*
 * Stand-in for the Play Billing 1.x BillingClientStateListener, because that API is not served to
 * this build; written from BillingManager's connection callback.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
