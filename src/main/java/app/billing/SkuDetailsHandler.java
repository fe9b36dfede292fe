/*
 * Keeps a BillingManager, a product id list and an Activity. When a product query returns, it
 * passes them, with the returned details, to BillingManager.handleQueryResult.
 */
package app.billing;

import android.app.Activity;

import java.util.List;

public final class SkuDetailsHandler  implements QueryCallback  {

    public SkuDetailsHandler(BillingManager billingHelper, List skus, Activity activity) {
        this.billingHelper = billingHelper;
        this.skus = skus;
        this.activity = activity;
    }

    @Override
    public final void onQueryResult(List productDetailsList) {
        BillingManager.handleQueryResult(billingHelper,skus , activity,productDetailsList );

    }


    @Override
    public void onDone() {

    }

    public final BillingManager billingHelper;
    public final List skus;
    public final Activity activity;
}
