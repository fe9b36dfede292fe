// Stand-in for Play Billing's BillingResult (com.android.billingclient:billing, not served by any
// registry reachable here), under the obfuscated name the project's code uses.
package com.android.billingclient.api;

/** The outcome of a billing call: a BillingClient.BillingResponseCode and a debug message. */
public final class t_2 {

    private final int responseCode;
    private final String debugMessage;

    public t_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
