/*
 * Wraps the Play Billing client for two in-app donation products and reports each outcome to a
 * DonateManagerListener. init stores the activity and listener, builds the client and starts
 * connecting, and the connection result goes to the listener. Once the client is ready,
 * loadProducts fetches details for both product ids into itemsList. donateProduct looks up one of
 * those entries and opens the purchase screen. Results arrive in onPurchasesUpdated, which
 * consumes a purchase so it can be bought again and reports completion.
 */
package com.galnolix.businesscardwallet.feature.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.galnolix.businesscardwallet.feature.billing.model.DonateItemType
import com.galnolix.businesscardwallet.feature.billing.ui.DonateManagerListener

class BillingManager : PurchasesUpdatedListener {
    companion object {
        /**
         * The two product ids sent by loadProducts; isValidProducts checks for the same two ids,
         * written out again.
         */
        private val skuList = listOf("small_beer", "big_beer")
    }

    /**
     * Set only by a successful loadProducts callback. findDonateItem, donateProduct and
     * isValidProducts read it, so that callback must have run first or the lateinit read throws.
     */
    lateinit var itemsList: List<SkuDetails>
    private lateinit var billingClient: BillingClient
    private lateinit var listener: DonateManagerListener
    private lateinit var activity: Activity

    // Consumes the first purchase so the same item can be bought again
    private fun allowMultiplePurchases(purchases: List<Purchase>?) {
        // Only the first purchase in the list is consumed; a null list skips the call.
        val purchase = purchases?.first()
        purchase?.let { purchaseItem ->
            billingClient.consumeAsync(purchaseItem.purchaseToken) { responseCode, token ->
                if (responseCode == BillingClient.BillingResponse.OK && token != null) {
                    println("AllowMultiplePurchases success, responseCode: $responseCode")
                } else {
                    println("Can't allowMultiplePurchases, responseCode: $responseCode")
                }
            }
        }
    }

    private fun clearHistory() {
        // Reads the cached in-app purchases at once; each gets its own async consume, so the
        // callbacks may print in any order.
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        result.purchasesList.forEach {
            billingClient.consumeAsync(it.purchaseToken) { responseCode, token ->
                println(
                    when {
                        responseCode == BillingClient.BillingResponse.OK && token != null -> {
                            "onPurchases Updated consumeAsync, purchases token removed: $token"
                        }
                        else -> {
                            "onPurchases some troubles happened: $responseCode"
                        }
                    }
                )
            }
        }
    }

    private fun setupBillingClient() {
        // Registers this manager as the purchase listener, so purchase results arrive in
        // onPurchasesUpdated.
        billingClient = BillingClient
            .newBuilder(activity)
            .setListener(this)
            .build()
        // The connection result is asynchronous, so callers should wait for onBillingClientReady
        // before calling loadProducts.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponseCode: Int) {
                when (billingResponseCode) {
                    BillingClient.BillingResponse.OK -> {
                        listener.onBillingClientReady()
                    }
                    else -> {
                        listener.onBillingClientError()
                    }
                }
            }

            // The disconnect is only reported; nothing here reconnects.
            override fun onBillingServiceDisconnected() {
                listener.onBillingClientDisconnected()
            }
        })
    }

    fun donateProduct(itemType: DonateItemType) {
        // If the item type has no matching loaded entry, nothing happens and the listener hears
        // nothing.
        findDonateItem(itemType)?.let {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(it)
                .build()
            // The purchase outcome comes back through onPurchasesUpdated, not from this call.
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    fun findDonateItem(itemType: DonateItemType): SkuDetails? {
        for (skuDetails in itemsList) {
            // Compares the sku string exactly with the item type id; the first match wins.
            if (skuDetails.sku == itemType.id)
                return skuDetails
        }
        return null
    }

    /**
     * Sets the lateinit fields the other methods use, so it has to be called before any of them.
     */
    fun init(act: Activity, donateListener: DonateManagerListener) {
        activity = act
        listener = donateListener
        setupBillingClient()
    }

    /**
     * Counts entries whose sku is one of the two known ids. For example, details for small_beer
     * and big_beer give 2 and true, while only big_beer gives 1 and false.
     */
    fun isValidProducts(): Boolean {
        var result = 0
        for (skuDetails in itemsList) {
            when (skuDetails.sku) {
                "small_beer", "big_beer" -> {
                    result++
                }
            }
        }
        return result == 2
    }

    fun loadProducts() {
        // An unconnected client gets no query and reports the same error callback as a failed
        // query.
        if (!billingClient.isReady) {
            listener.onBillingClientError()
            return
        }
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
            if (responseCode == BillingClient.BillingResponse.OK) {
                // itemsList is replaced only on OK; on failure it keeps any earlier list or stays
                // unset.
                itemsList = skuDetailsList
                listener.onItemsDownloaded(skuDetailsList)
            } else {
                listener.onBillingClientError()
            }
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        println("onPurchasesUpdated: $responseCode")
        // Consumption runs before the code is checked, so any non-null list is consumed whatever
        // the response code.
        allowMultiplePurchases(purchases)
        // Completion is reported only for an OK code with a list; cancelled or failed purchases
        // produce no listener call.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {

            listener.onDonateCompleted()
        }
    }
}
