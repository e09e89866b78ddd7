/*
 * Callbacks through which billing code reports connection state, downloaded product details and a
 * completed donation to its caller.
 */
package com.galnolix.businesscardwallet.feature.billing.ui;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface DonateManagerListener {
    void onBillingClientReady();

    void onBillingClientError();

    void onBillingClientDisconnected();

    void onItemsDownloaded(List<SkuDetails> skuDetailsList);

    void onDonateCompleted();
}
