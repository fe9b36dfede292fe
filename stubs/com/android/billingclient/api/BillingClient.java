// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing, not served by any
// registry reachable here). A plain client with no store behind it: the user has bought nothing,
// a launched purchase flow ends with USER_CANCELED, and a purchase exists only when a test makes
// one with testPurchase. Every answer is delivered on the main looper, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    /** The one price every product is offered at. */
    static final String PLAIN_PRICE = "$4.99";
    static final long PLAIN_PRICE_MICROS = 4_990_000L;
    static final String PLAIN_CURRENCY = "USD";

    /** Purchases the user owns: only those made by testPurchase. */
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    /** Clients between startConnection and endConnection; testPurchase tells their listeners. */
    private static final List<BillingClient> connected = new CopyOnWriteArrayList<>();
    private static int tokenCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(listener);
        }
    }

    /** Connects to the (plain) store; the listener is told OK on the main looper. */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            if (!connected.contains(this)) {
                connected.add(this);
            }
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    /** Answers one product per id asked, each at the plain price. */
    public void queryProductDetailsAsync(String productType, List<String> productIds,
                                         ProductDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (String productId : productIds) {
            details.add(new ProductDetails(productId, productType, PLAIN_PRICE, PLAIN_PRICE_MICROS, PLAIN_CURRENCY));
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * Opens the purchase flow for one product. The returned result tells whether the flow could
     * start; its outcome goes to the purchases-updated listener: ITEM_ALREADY_OWNED when a test
     * purchase holds the product, otherwise USER_CANCELED, as nothing here can pay.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails) {
        if (!ready) {
            BillingResult result = disconnected();
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
            return result;
        }
        if (find(productDetails.getProductId()) != null) {
            BillingResult result = result(BillingResponseCode.ITEM_ALREADY_OWNED);
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
            return result;
        }
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    /** Marks the owned purchase with this token as acknowledged. */
    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
                return;
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED)));
    }

    /** Answers the owned purchases of the given product type. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getProductType().equals(productType)) {
                purchases.add(purchase);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /**
     * TEST ONLY: makes the user own productId, as if bought, and tells the purchases-updated
     * listener of every connected client (on the main looper). Later queryPurchasesAsync calls
     * answer it too. Nothing in the app calls this; without it no purchase ever exists.
     */
    public static Purchase testPurchase(String productType, String productId) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            tokenCount++;
            purchase = new Purchase(Collections.singletonList(productId), productType,
                    "test-purchase-token-" + tokenCount, Purchase.PurchaseState.PURCHASED);
        }
        owned.add(purchase);
        for (BillingClient client : connected) {
            List<Purchase> purchases = Collections.singletonList(purchase);
            client.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases));
        }
        return purchase;
    }

    /** TEST ONLY: forgets every purchase testPurchase made. */
    public static void clearTestPurchases() {
        owned.clear();
    }

    private static Purchase find(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }
}
