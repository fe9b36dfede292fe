// Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing, not served
// by any registry reachable here).
package com.android.billingclient.api;

import java.util.List;

/** Told of every purchase update: a launched flow's outcome, or a purchase made elsewhere. */
public interface PurchasesUpdatedListener {

    /** purchases is null when the result is not OK. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
