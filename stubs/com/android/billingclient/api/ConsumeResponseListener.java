/*
 * Stand-in for the Play Billing 1.x ConsumeResponseListener, because that API is not served to
 * this build; the answer to BillingClient.consumeAsync (a lambda in BillingManager).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
