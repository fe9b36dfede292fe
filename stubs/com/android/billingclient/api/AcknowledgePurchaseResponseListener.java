// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient:billing,
// not served by any registry reachable here).
package com.android.billingclient.api;

/** Receives the answer to BillingClient.acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
