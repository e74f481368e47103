// Stand-in for Play Billing 1.x (com.android.billingclient:billing), which is not rebuilt here:
// billing answers unpaid.
package com.android.billingclient.api;

/** A completed purchase, identified by its token. */
public class Purchase {

    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
