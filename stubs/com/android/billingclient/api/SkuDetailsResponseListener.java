/*
 * Stand-in for the Play Billing 1.x SkuDetailsResponseListener, because that API is not served to
 * this build; the answer to BillingClient.querySkuDetailsAsync (a lambda in BillingManager).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
