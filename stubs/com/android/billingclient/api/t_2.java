// Stand-in for Play Billing's BillingResult (com.android.billingclient:billing, not served by any
// registry reachable here), under the obfuscated name the project's code uses.
package com.android.billingclient.api;

/** The outcome of a billing call: a BillingClient.BillingResponseCode. */
public final class t_2 {

    private final int responseCode;

    public t_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
