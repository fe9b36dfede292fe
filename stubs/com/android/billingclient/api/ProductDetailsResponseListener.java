// Stand-in for Play Billing's ProductDetailsResponseListener (com.android.billingclient:billing, not
// served by any registry reachable here).
package com.android.billingclient.api;

import java.util.List;

/** Receives the answer to BillingClient.queryProductDetailsAsync. */
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
