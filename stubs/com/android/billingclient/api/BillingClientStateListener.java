// Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient:billing, not
// served by any registry reachable here).
package com.android.billingclient.api;

/** Told when BillingClient.startConnection has finished, and when the connection is lost. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
