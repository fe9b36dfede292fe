/*
 * Receives purchase updates from the Play Billing client and passes the result and purchase list
 * unchanged to BillingManager.handlePurchases.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseUpdateListener  implements PurchasesUpdatedListener  {

    public PurchaseUpdateListener() {}

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingManager.handlePurchases(billingResult,purchases );

    }

    /**
     * The int argument is ignored.
     */
    public PurchaseUpdateListener(int i) {}
}
