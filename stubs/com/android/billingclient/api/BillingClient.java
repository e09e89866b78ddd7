/*
 * Stand-in for the Play Billing 1.x client (com.android.billingclient.api.BillingClient), because
 * that API is not served to this build and there is no Play Store on this host. It is a plain
 * store written from BillingManager's calls: it connects, lists the products of the catalogue file
 * billing-catalogue.properties (on the class path), holds no purchases and answers every purchase
 * unpaid. Results arrive later on the main looper, as the real client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    /** Response codes passed to the listeners. */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ERROR = 6;

        private BillingResponse() {
        }
    }

    /** Kinds of products; the catalogue holds in-app products only. */
    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    /** Answers a launched purchase through the listener the client was built with. */
    public interface PurchaseAnswer {
        void answer(BillingFlowParams params, PurchasesUpdatedListener listener);
    }

    /** No payment can be taken here: a purchase is answered unpaid and nothing is owned. */
    public static final PurchaseAnswer UNPAID =
            (params, listener) -> listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);

    /** The store's answer to every purchase; only test code puts another in its place. */
    public static PurchaseAnswer purchaseAnswer = UNPAID;

    private static final String CATALOGUE = "/billing-catalogue.properties";

    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        mPurchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE)) {
            if (in == null) {
                throw new IOException(CATALOGUE + " is not on the class path");
            }
            catalogue.load(in);
        } catch (IOException e) {
            mHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.ERROR, null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        if (SkuType.INAPP.equals(params.getType())) {
            for (String sku : params.getSkusList()) {
                String price = catalogue.getProperty(sku);
                if (price != null) {
                    found.add(new SkuDetails(sku, price));
                }
            }
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        mHandler.post(() -> purchaseAnswer.answer(params, mPurchasesUpdatedListener));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // The store holds no purchases.
        return new Purchase.PurchasesResult(new ArrayList<>());
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        // Nothing is owned, so there is nothing to consume.
        mHandler.post(() -> listener.onConsumeResponse(BillingResponse.ERROR, purchaseToken));
    }
}
