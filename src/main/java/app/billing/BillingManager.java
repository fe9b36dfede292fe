/*
 * Wraps the Play Billing client in one process-wide object. Screens register callbacks keyed by
 * Activity. connect() reuses a ready client or starts a connection, and a successful setup queries
 * product details and owned purchases. Details go into the productDetails map and BillingConfig,
 * then to every live callback. Purchase updates come back through the static handlePurchases to
 * onPurchasesUpdated, which sets flags, acknowledges and notifies callbacks, while failures are
 * routed by dispatchError. setEnabled(true) and setProductIds must come before connect, because
 * queries read the static ids at the moment they run.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One wrapper over the billing client for the whole app. Each screen registers one BillingCallback
 * under its Activity; the callers' names for one operation are the same call:
 * connect / register / initialize / addCallback, unregister / destroy / removeCallback,
 * launchPurchase / launchSubscription / purchase.
 * <p>
 * It keeps the product ids, stores each product's price, micros and currency in BillingConfig,
 * acknowledges purchases and sets the BillingConfig flag of what was bought. Answers arrive on the
 * main thread.
 */
public class BillingManager {

    /** Which request an error belongs to (three names, same constants). */
    public enum Tag {SETUP, QUERY, PURCHASE, ACKNOWLEDGE}

    /**
     * BillingCallback reaches this from Tag through valueOf(name()), so its constants must keep
     * exactly the names of Tag and Result.
     */
    public enum RequestTag {SETUP, QUERY, PURCHASE, ACKNOWLEDGE}

    /**
     * This is the type the manager passes to onPurchaseFailed, and BillingCallback converts it to
     * Tag by constant name. Renaming a constant here makes that valueOf throw
     * IllegalArgumentException.
     */
    public enum Result {SETUP, QUERY, PURCHASE, ACKNOWLEDGE}

    /**
     * setFlag matches these ids exactly. An id in subsIds or inAppIds that equals none of them is
     * still queried and acknowledged, but it changes no flag.
     */
    public static final String ANNUAL_ID = "recover_files_annual";
    public static final String MONTHLY_ID = "ecover_files_monthly";
    public static final String TRIAL_ID = "recover_files_trial";
    public static final String PHOTO_ID = "recover_photo_price";

    /**
     * Gives callers a Companion.getInstance(context) form that also records the application
     * context on the shared instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public BillingManager getInstance(Context context) {
            instance.setContext(context);
            return instance;
        }
    }

    public static final Companion Companion = new Companion();
    /**
     * Created when the class loads. Every static entry point (getInstance, handlePurchases) works
     * on this object.
     */
    public static BillingManager instance = new BillingManager();

    /**
     * While this is false, connect only records the callback, and launchPurchase answers with
     * SERVICE_DISCONNECTED without connecting.
     */
    public static boolean enabled = false;
    /**
     * Starts empty rather than null, so queries skip a product type with no ids and the contains
     * checks never see null.
     */
    public static String[] subsIds = new String[0];
    public static String[] inAppIds = new String[0];

    /**
     * Set by the first non-null setContext and never replaced. startConnection does nothing while
     * it is null.
     */
    public Context appContext;
    /**
     * Built on the first startConnection and reused for every later reconnect.
     */
    public BillingClient billingClient;
    /**
     * Stops a second connection attempt while one is pending. It is cleared when setup finishes or
     * the service disconnects.
     */
    public boolean connecting;
    /**
     * Insertion order decides notification order. Entries stay until unregister, or until
     * liveCallbacks finds the Activity destroyed.
     */
    public final Map<Activity, BillingCallback> callbacks = new LinkedHashMap<>();
    /**
     * Filled by handleQueryResult and keyed by product id. launchPurchase uses it to skip a fresh
     * details query.
     */
    public final Map<String, ProductDetails> productDetails = new HashMap<>();
    /** The Activity whose purchase flow is open. */
    public WeakReference<Activity> purchasingActivity;

    public BillingManager() {
    }

    /**
     * Unlike Companion.getInstance, this records no context, so a connection cannot start until
     * some setContext or connect supplies one.
     */
    public static BillingManager getInstance() {
        return instance;
    }

    /** While false, nothing connects and no flow starts. */
    public static void setEnabled(boolean enable) {
        // Only flips the flag: nothing connects here, so callers must call connect again after
        // enabling.
        enabled = enable;
    }

    public static void setProductIds(String[] subs, String[] inApp) {
        // A null argument becomes an empty array. Otherwise the caller's array is kept as given,
        // not copied.
        subsIds = subs == null ? new String[0] : subs;
        inAppIds = inApp == null ? new String[0] : inApp;
    }

    public void setContext(Context context) {
        // Only the first non-null context counts; later calls leave the stored application context
        // unchanged.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    // ---------------------------------------------------------------- register / unregister

    /**
     * Registers the Activity's callback (replacing an earlier one) and connects; once connected,
     * the callback hears onSetupFinished and the product details.
     */
    public void connect(Activity activity, BillingCallback callback) {
        // The context is recorded before the enabled check, so a later enable can connect without
        // another context.
        setContext(activity);
        // A second connect from the same Activity replaces its earlier callback.
        callbacks.put(activity, callback);
        if (!enabled) {
            return;
        }
        // Already connected: this Activity is answered at once, and the product query is flagged
        // as its own.
        if (billingClient != null && billingClient.isReady()) {
            callback.onSetupFinished(true);
            queryProductDetails(activity);
        } else {
            // If a connection is already pending, startConnection returns at once. This callback
            // is still answered by that setup, because it is now in callbacks.
            startConnection();
        }
    }

    public void register(Activity activity, BillingCallback callback) {
        connect(activity, callback);
    }

    public void initialize(Activity activity, BillingCallback callback) {
        connect(activity, callback);
    }

    public void addCallback(Activity activity, BillingCallback callback) {
        connect(activity, callback);
    }

    public void unregister(Activity activity) {
        callbacks.remove(activity);
    }

    public void destroy(Activity activity) {
        unregister(activity);
    }

    public void removeCallback(Activity activity) {
        unregister(activity);
    }

    // ---------------------------------------------------------------- connection

    public void startConnection() {
        // Returns silently when a connection is pending or no context is known, so no callback
        // hears anything from this call.
        if (connecting || appContext == null) {
            return;
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(appContext)
                    .setListener(new PurchaseUpdateListener())
                    .enablePendingPurchases()
                    .build();
        }
        // Set before starting, so a connect arriving before the setup answer does not start a
        // second connection.
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connecting = false;
                // Every live callback hears the setup outcome. On failure each also gets a SETUP
                // error with isSelf false.
                boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                for (Map.Entry<Activity, BillingCallback> entry : liveCallbacks().entrySet()) {
                    entry.getValue().onSetupFinished(ok);
                    if (!ok) {
                        entry.getValue().onPurchaseFailed(Result.SETUP, billingResult.getResponseCode(), false);
                    }
                }
                // After a successful setup, products are queried with no requester, so every
                // callback sees isSelf true, and owned purchases are re-read to bring the flags in
                // line.
                if (ok) {
                    queryProductDetails(null);
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag. The next connect or launchPurchase finds the client not
                // ready and starts a new connection.
                connecting = false;
            }
        });
    }

    public boolean isReady() {
        // enabled is checked first, so turning billing off makes even a connected client count as
        // not ready.
        return enabled && billingClient != null && billingClient.isReady();
    }

    // ---------------------------------------------------------------- product details

    /**
     * Queries the subscription and in-app products; the answers go to every callback, flagged as
     * the requester's own for that Activity.
     */
    public void queryProductDetails(Activity activity) {
        // Subscriptions and in-app products are two separate async queries, each ending in its own
        // onProductDetailsLoaded round.
        if (subsIds.length > 0) {
            queryProductDetails(BillingClient.ProductType.SUBS, Arrays.asList(subsIds), new SkuDetailsHandler(this, Arrays.asList(subsIds), activity));
        }
        if (inAppIds.length > 0) {
            queryProductDetails(BillingClient.ProductType.INAPP, Arrays.asList(inAppIds), new SkuDetailsHandler(this, Arrays.asList(inAppIds), activity));
        }
    }

    public void queryProductDetails(String productType, List<String> ids, final QueryCallback queryCallback) {
        // When not ready it returns without calling queryCallback, so neither onQueryResult nor
        // onDone runs.
        if (!isReady()) {
            return;
        }
        billingClient.queryProductDetailsAsync(productType, ids, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // A query error goes to every callback, even when launchPurchase asked. onDone
                // runs after either outcome.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryCallback.onQueryResult(productDetailsList);
                } else {
                    dispatchError(Result.QUERY, billingResult.getResponseCode(), null);
                }
                queryCallback.onDone();
            }
        });
    }

    /**
     * Stores each product's price text (key = product id), micros ("&lt;id&gt;long") and
     * currency ("&lt;id&gt;currency") in BillingConfig, then tells the callbacks.
     */
    public static void handleQueryResult(BillingManager manager, List productIds, Activity activity, List details) {
        // Copies the raw list into a typed one; a null details list becomes empty.
        List<ProductDetails> list = new ArrayList<>();
        if (details != null) {
            for (Object item : details) {
                list.add((ProductDetails) item);
            }
        }
        BillingConfig config = BillingConfig.getInstance(manager.appContext);
        for (ProductDetails detail : list) {
            // A later query for the same id overwrites its entry here and in BillingConfig.
            manager.productDetails.put(detail.getProductId(), detail);
            config.setStringValue(detail.getProductId(), detail.getFormattedPrice());
            config.setLongValue(detail.getProductId(), detail.getPriceAmountMicros());
            config.setCurrency(detail.getProductId(), detail.getPriceCurrencyCode());
        }
        // An empty answer carries no type, so the type is guessed from the first requested id. For
        // example, ["recover_files_annual"] with no details gives SUBS when subsIds contains that
        // id, and INAPP otherwise.
        String productType = list.isEmpty() ? (isSubs(productIds) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP) : list.get(0).getProductType();
        for (Map.Entry<Activity, BillingCallback> entry : manager.liveCallbacks().entrySet()) {
            // A query the manager started itself (null activity) counts as the own request of
            // every callback.
            entry.getValue().onProductDetailsLoaded(productType, list, activity == null || entry.getKey() == activity);
        }
    }

    public static boolean isSubs(List productIds) {
        // Only the first id is checked. String.valueOf lets the raw list hold any element type.
        return productIds != null && !productIds.isEmpty() && Arrays.asList(subsIds).contains(String.valueOf(productIds.get(0)));
    }

    // ---------------------------------------------------------------- purchase

    /**
     * Opens the purchase flow of productId for the Activity; its outcome reaches the Activity's
     * callback (onPurchaseSuccess or onPurchaseFailed, then onComplete).
     */
    public void launchPurchase(final Activity activity, final String productId) {
        // When not ready, the Activity hears only onPurchaseFailed, with no onComplete. The
        // manager then reconnects if enabled, and the user must launch again once connected.
        if (!isReady()) {
            BillingCallback callback = callbacks.get(activity);
            if (callback != null) {
                callback.onPurchaseFailed(Result.PURCHASE, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, true);
            }
            if (enabled) {
                setContext(activity);
                startConnection();
            }
            return;
        }
        ProductDetails details = productDetails.get(productId);
        if (details != null) {
            // The purchaser is held weakly. If the Activity is collected before the update
            // arrives, the result is treated as the manager's own: success is flagged isSelf for
            // everyone, and a failure sends no onComplete(false).
            purchasingActivity = new WeakReference<>(activity);
            billingClient.launchBillingFlow(activity, details);
            return;
        }
        // Membership in subsIds decides the type; any other id is queried as INAPP.
        final String productType = Arrays.asList(subsIds).contains(productId) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        final List<String> ids = new ArrayList<>();
        ids.add(productId);
        // Unknown id: query just that product. handleQueryResult stores it and notifies every
        // callback, and onDone then launches the flow if the product arrived.
        queryProductDetails(productType, ids, new QueryCallback() {
            @Override
            public void onQueryResult(List productDetailsList) {
                handleQueryResult(BillingManager.this, ids, activity, productDetailsList);
            }

            @Override
            public void onDone() {
                // If the query failed, every callback already got a QUERY error, so this Activity
                // hears that and then ITEM_UNAVAILABLE as well.
                if (productDetails.containsKey(productId)) {
                    purchasingActivity = new WeakReference<>(activity);
                    billingClient.launchBillingFlow(activity, productDetails.get(productId));
                } else {
                    BillingCallback callback = callbacks.get(activity);
                    if (callback != null) {
                        callback.onPurchaseFailed(Result.PURCHASE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, true);
                        callback.onComplete(false);
                    }
                }
            }
        });
    }

    public void launchSubscription(Activity activity, String productId) {
        launchPurchase(activity, productId);
    }

    public void purchase(Activity activity, String productId) {
        launchPurchase(activity, productId);
    }

    /**
     * Purchase updates from the billing client (PurchaseUpdateListener).
     */
    public static void handlePurchases(BillingResult billingResult, List purchases) {
        // Static, so a listener without a manager reference can reach the singleton.
        instance.onPurchasesUpdated(billingResult, purchases);
    }

    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // The purchaser is read and cleared first, so each update answers at most one open flow,
        // and any later update is treated as the manager's own.
        final Activity purchaser = purchasingActivity == null ? null : purchasingActivity.get();
        purchasingActivity = null;
        final int code = billingResult.getResponseCode();
        // Only PURCHASED items are handled. If every item is pending, the method returns and no
        // callback hears anything.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Object item : purchases) {
                final Purchase purchase = (Purchase) item;
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // The flag is set before acknowledgement and stays set if acknowledgement fails.
                // In that case every callback gets an ACKNOWLEDGE error, followed by the success
                // calls, because done still runs.
                setPurchasedFlags(purchase, true);
                acknowledge(purchase, new Runnable() {
                    @Override
                    public void run() {
                        // Each purchased item gives every live callback one onPurchaseSuccess and
                        // one onComplete(true).
                        for (Map.Entry<Activity, BillingCallback> entry : liveCallbacks().entrySet()) {
                            boolean isSelf = purchaser == null || entry.getKey() == purchaser;
                            entry.getValue().onPurchaseSuccess(purchase, isSelf);
                            entry.getValue().onComplete(true);
                        }
                    }
                });
            }
            return;
        }
        // The product is already owned, so owned purchases are re-read to resync the flags, yet
        // the code is still reported as an error below.
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The store already holds it: bring the flags in line with what is owned.
            queryPurchases();
        }
        // With a known purchaser, the error (such as a cancelled flow) goes only to it, with
        // isSelf true. Otherwise it goes to every callback with isSelf false.
        dispatchError(Result.PURCHASE, code, purchaser);
        // onComplete(false) reaches only a known purchaser, never the other callbacks.
        if (purchaser != null) {
            BillingCallback callback = callbacks.get(purchaser);
            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }

    public void acknowledge(Purchase purchase, final Runnable done) {
        // Already acknowledged, or no client: done runs at once on the calling thread.
        if (purchase.isAcknowledged() || billingClient == null) {
            done.run();
            return;
        }
        billingClient.acknowledgePurchase(purchase.getPurchaseToken(), new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // done runs whether or not acknowledgement succeeded. A failure is only reported,
                // and the purchase is not retried here.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    dispatchError(Result.ACKNOWLEDGE, billingResult.getResponseCode(), null);
                }
                done.run();
            }
        });
    }

    /**
     * Reads what the user owns and sets each plan's flag to it, so an ended subscription clears its
     * flag. Owned purchases not yet acknowledged are acknowledged.
     */
    public void queryPurchases() {
        // When not ready, nothing is queried and every flag keeps its current value.
        if (!isReady()) {
            return;
        }
        // Two independent async queries. Each sets only the flags of its own id array.
        queryPurchases(BillingClient.ProductType.SUBS, subsIds);
        queryPurchases(BillingClient.ProductType.INAPP, inAppIds);
    }

    public void queryPurchases(String productType, final String[] ids) {
        billingClient.queryPurchasesAsync(productType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // A failed query leaves all flags unchanged.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    dispatchError(Result.QUERY, billingResult.getResponseCode(), null);
                    return;
                }
                List<String> owned = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    // Pending purchases are not counted as owned, so their flags are cleared
                    // below.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        owned.addAll(purchase.getProducts());
                        // The empty completion means an acknowledgement here notifies only through
                        // acknowledge's own error dispatch.
                        acknowledge(purchase, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
                // Example: subsIds {annual, monthly} with only annual purchased sets the annual
                // flag true and the monthly flag false.
                for (String id : ids) {
                    setFlag(id, owned.contains(id));
                }
            }
        });
    }

    public static void setPurchasedFlags(Purchase purchase, boolean owned) {
        // Applies setFlag to every product the purchase covers.
        for (String productId : purchase.getProducts()) {
            setFlag(productId, owned);
        }
    }

    /**
     * annual → annual key, monthly → monthly key, trial → free key, photo price → price key.
     */
    public static void setFlag(String productId, boolean owned) {
        // An id matching no constant changes nothing. A null id would throw NullPointerException
        // from the string switch.
        switch (productId) {
            case ANNUAL_ID:
                BillingConfig.setAnnualKey(owned);
                break;
            case MONTHLY_ID:
                BillingConfig.setMonthlyKey(owned);
                break;
            case TRIAL_ID:
                BillingConfig.setFreeKey(owned);
                break;
            case PHOTO_ID:
                BillingConfig.setPriceKeyAndCacheK(owned);
                break;
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Sends an error to the requester's callback, or to every callback when the request was the
     * manager's own.
     */
    public void dispatchError(Result result, int code, Activity requester) {
        for (Map.Entry<Activity, BillingCallback> entry : liveCallbacks().entrySet()) {
            // The requester is matched by identity among live callbacks, so an unregistered or
            // destroyed requester hears nothing.
            if (requester == null || entry.getKey() == requester) {
                entry.getValue().onPurchaseFailed(result, code, requester != null);
            }
        }
    }

    /**
     * Drops the callbacks of destroyed Activities and returns a copy to iterate, since a callback
     * may unregister itself.
     */
    public Map<Activity, BillingCallback> liveCallbacks() {
        Iterator<Map.Entry<Activity, BillingCallback>> iterator = callbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().isDestroyed()) {
                iterator.remove();
            }
        }
        // Destroyed Activities are dropped from callbacks for good before the copy is made.
        return new LinkedHashMap<>(callbacks);
    }
}
