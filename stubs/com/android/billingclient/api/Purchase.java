// Stand-in for Play Billing's Purchase (com.android.billingclient:billing, not served by any
// registry reachable here).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase the user owns. The stand-in only ever has those a test made with BillingClient.testPurchase. */
public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {}
    }

    private final List<String> products;
    private final String productType;
    private final String purchaseToken;
    private final int purchaseState;
    volatile boolean acknowledged;

    Purchase(List<String> products, String productType, String purchaseToken, int purchaseState) {
        this.products = Collections.unmodifiableList(products);
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    /** The product ids bought in this purchase. */
    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** One of PurchaseState. */
    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    String getProductType() {
        return productType;
    }
}
