package app.billing;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What BillingManager tells one Activity. The callers name the same event differently, so each
 * event is a chain: the manager calls the first name, whose default calls the next, ending in the
 * listener. An override that calls super keeps the chain going.
 * <ul>
 * <li>failure: onPurchaseFailed(Result) → onError(Tag) → onError(RequestTag) → listener.onError</li>
 * <li>purchase: onPurchaseSuccess → onPurchase → listener.onPurchased</li>
 * <li>product details: onProductDetailsLoaded → onProductDetails</li>
 * <li>purchase flow ended: onComplete → onFinish</li>
 * </ul>
 * The boolean of each event is true when it answers this Activity's own request.
 */
public class BillingCallback {

    public interface PurchaseListener {
        void onPurchased(Purchase purchase);
    }

    public interface Listener extends PurchaseListener {
        void onError(int errorCode);
    }

    public final Context context;
    public final Listener listener;

    public BillingCallback(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The billing client connected (true) or could not (false).
     */
    public void onSetupFinished(boolean success) {
    }

    public void onPurchaseFailed(BillingManager.Result result, int responseCode, boolean isSelf) {
        // valueOf by name works only while Result and Tag hold the same constant names; a name
        // missing from Tag throws IllegalArgumentException.
        onError(BillingManager.Tag.valueOf(result.name()), responseCode, isSelf);
    }

    public void onError(BillingManager.Tag tag, int responseCode, boolean isSelf) {
        // The same name mapping into RequestTag, with the same constraint.
        onError(BillingManager.RequestTag.valueOf(tag.name()), responseCode, isSelf);
    }

    public void onError(BillingManager.RequestTag tag, int responseCode, boolean isSelf) {
        // A null listener just ends the chain.
        if (listener != null) {
            listener.onError(responseCode);
        }
    }

    /**
     * A purchase was made and acknowledged, and its BillingConfig flag is set.
     */
    public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
        return onPurchase(purchase, isSelf);
    }

    public boolean onPurchase(Purchase purchase, boolean isSelf) {
        if (listener != null) {
            listener.onPurchased(purchase);
        }
        // onPurchaseSuccess passes this value back; BillingManager ignores it.
        return true;
    }

    /**
     * Product details arrived; their prices are already in BillingConfig.
     */
    public void onProductDetailsLoaded(String productType, List<ProductDetails> productDetails, boolean isSelf) {
        onProductDetails(productType, productDetails, isSelf);
    }

    /**
     * Empty by default; the list may be empty when the store returned no details.
     */
    public void onProductDetails(String productType, List<ProductDetails> productDetails, boolean isSelf) {
    }

    /**
     * A purchase flow ended: true when something was bought, false when it failed or was
     * cancelled.
     */
    public void onComplete(boolean purchased) {
        onFinish(purchased);
    }

    public void onFinish(boolean purchased) {
    }
}
