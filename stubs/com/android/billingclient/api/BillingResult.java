// Stand-in for Play Billing's BillingResult (com.android.billingclient:billing, not served by any
// registry reachable here).
package com.android.billingclient.api;

/** The outcome of a billing call: a BillingClient.BillingResponseCode. */
public final class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
