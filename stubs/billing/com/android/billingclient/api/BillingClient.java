// Stand-in for Play Billing 1.x (com.android.billingclient:billing), which is not rebuilt here:
// billing answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A billing client with no store behind it. It connects, and lists the SKUs asked for, but a
 * purchase flow answers BILLING_UNAVAILABLE and nothing is bought. Only a test may make purchases
 * complete, through {@link #completePurchasesForTests}. Listeners are called on the main thread,
 * after the call that started them has returned.
 */
public class BillingClient {

    /** Response codes of the billing calls. */
    public interface BillingResponse {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * The flag is static, so once set it holds for every client until it is set back.
     */
    private static boolean purchasesCompleteForTests = false;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> unconsumedTokens = new HashSet<>();
    private boolean ready = false;
    private int purchaseCount = 0;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether launchBillingFlow completes a purchase instead of failing. */
    public static void completePurchasesForTests(boolean complete) {
        purchasesCompleteForTests = complete;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Lists one entry for each SKU asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /**
     * Answers BILLING_UNAVAILABLE, unless a test has made purchases complete. Like the library, it
     * tells the purchases listener of a failed flow too, with no purchases.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!purchasesCompleteForTests) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
                }
            });
            return BillingResponse.BILLING_UNAVAILABLE;
        }
        final Purchase purchase = new Purchase("test-purchase-" + params.getSku() + "-" + ++purchaseCount);
        unconsumedTokens.add(purchase.getPurchaseToken());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            }
        });
        return BillingResponse.OK;
    }

    /** Consumes a purchase this client made; any other token is not owned. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        // Only tokens made by this client's launchBillingFlow count as owned, and each can be
        // consumed once. A repeat consume or another client's token gives ITEM_NOT_OWNED, where
        // the library asks the Play store instead.
        final int response = unconsumedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(response, purchaseToken);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // Builds even with no listener set, unlike the library, whose build throws
            // IllegalArgumentException without a purchases listener.
            return new BillingClient(listener);
        }
    }
}
