package app.billing;

import com.android.billingclient.api.g0_2;
import com.android.billingclient.api.t_2;

import java.util.List;

public final class PurchaseUpdateListener  implements g0_2  {

    public PurchaseUpdateListener() {}

    /**
     * Forwards every purchase update, with its billing result and purchase list, to
     * BillingManager.handlePurchases.
     */
    @Override
    public final void a(t_2 billingResult, List purchases) {
        BillingManager.handlePurchases(billingResult,purchases );

    }

    public PurchaseUpdateListener(int i) {}
}
