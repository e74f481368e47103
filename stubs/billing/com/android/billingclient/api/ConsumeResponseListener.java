// Stand-in for Play Billing 1.x (com.android.billingclient:billing), which is not rebuilt here:
// billing answers unpaid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
