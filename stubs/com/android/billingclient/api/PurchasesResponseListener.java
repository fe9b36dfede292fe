// Stand-in for Play Billing's PurchasesResponseListener (com.android.billingclient:billing, not
// served by any registry reachable here).
package com.android.billingclient.api;

import java.util.List;

/** Receives the answer to BillingClient.queryPurchasesAsync. */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
