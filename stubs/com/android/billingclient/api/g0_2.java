// Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing, not served
// by any registry reachable here), under the obfuscated name the project's code uses.
package com.android.billingclient.api;

import java.util.List;

/** Told of every purchase update: a launched flow's outcome, or a purchase made elsewhere. */
public interface g0_2 {

    /** purchases is null when the result is not OK. */
    void a(t_2 billingResult, List<Purchase> purchases);
}
