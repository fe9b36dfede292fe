// Stand-in for Play Billing's ProductDetails (com.android.billingclient:billing, not served by any
// registry reachable here). The stand-in keeps one flat price per product instead of offer and
// pricing-phase lists.
package com.android.billingclient.api;

/** One product as the store describes it: id, type and price. */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final String formattedPrice;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public ProductDetails(String productId, String productType, String formattedPrice,
                long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    /** BillingClient.ProductType.INAPP or SUBS. */
    public String getProductType() {
        return productType;
    }

    /** The price with its currency sign, as a paywall shows it, e.g. "$4.99". */
    public String getFormattedPrice() {
        return formattedPrice;
    }

    /** The price in millionths of the currency unit, e.g. 4990000 for 4.99. */
    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    /** ISO 4217 code, e.g. "USD". */
    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
