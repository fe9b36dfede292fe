/*
 * Offers the "recover_files_trial" subscription in a centered popup and closes itself when the
 * billing flow completes. onCreate binds the layout, initializes the shared BillingManager with a
 * callback, then wires the subscribe and close buttons. billingManager is kept so that onDestroy
 * can release it with the same Activity. The price line is filled from BillingConfig's trial price
 * at start, and again whenever product details arrive. A successful trial purchase sets the free
 * key in BillingConfig and logs an analytics event before the base callback handles it.
 */
package com.game.humpbackwhale.recover.files.dialog.purchase;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogSubsBinding;
import com.game.humpbackwhale.recover.files.utils.SharedPrefs;
import com.lxj.xpopup.core.CenterPopupView;

import app.analytics.AnalyticsLogger;

import java.util.List;

import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;

public class SubsDialog extends CenterPopupView {

    /**
     * Assigned in initBilling; launchSubscription and onDestroy both use it.
     */
    public BillingManager billingManager;
    public final Context context;
    public DialogSubsBinding binding;

    public SubsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate() {
        binding = DialogSubsBinding.bind(getPopupImplView());

        initBilling();
        setupClicks();
    }

    private void initBilling() {
        billingManager = BillingManager.getInstance();

        billingManager.initialize((Activity) context, new BillingCallback(context, null) {
            // Ignores the purchased flag, so any completion the billing manager reports closes the
            // dialog.
            @Override
            public void onComplete(boolean purchased) {
                SubsDialog.this.dismiss();
            }

            @Override
            public void onError(@NonNull BillingManager.Tag tag, int responseCode, boolean isSelf) {
                super.onError(tag, responseCode, isSelf);
            }

            @Override
            public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
                // Only the trial product id changes state here; any other id in the purchase goes
                // to super unchanged.
                for (String productId : purchase.getProducts()) {
                    switch (productId) {
                        case "recover_files_trial":
                            BillingConfig.setFreeKey(true);
                            // Event for a successful trial subscription purchase
                            AnalyticsLogger.getInstance(SubsDialog.this.context).logEvent(AnalyticsLogger.FREE_PAY_SUCCESS);
                            break;
                    }
                }
                return super.onPurchaseSuccess(purchase, isSelf);
            }

            @Override
            public void onProductDetails(@NonNull String productType,@NonNull List<ProductDetails> productDetailsList,
                                          boolean isSelf) {
                super.onProductDetails(productType, productDetailsList, isSelf);
                updatePriceText();
                // Stores the currency that BillingConfig reports for the "recover_files_annual"
                // product.
                SharedPrefs.getInstance().saveCurrency(BillingConfig.getCurrency("recover_files_annual"));
            }
        });

        updatePriceText();
    }

    // Sets up click listeners for buttons
    private void setupClicks() {
        // Start subscription billing flow
        binding.btnSubscribe.setOnClickListener(this::launchSubscription);

        // Close the dialog when the close button is clicked
        binding.btnClose.setOnClickListener(this::onCloseClick);
    }

    // Updates the price text view
    public final void updatePriceText() {
        // The first_subs_week_price resource must hold one format placeholder, which receives
        // BillingConfig's trial price; String.format uses the default locale.
        binding.tvPrice.setText(String.format(context.getString(R.string.first_subs_week_price), BillingConfig.getTrialPrice()));
    }
    private void launchSubscription(View view) {
        // Casts the stored context, so the dialog must be constructed with an Activity.
        billingManager.launchSubscription((Activity) context, "recover_files_trial");
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initBilling having run in onCreate, otherwise billingManager is null here.
        billingManager.destroy((Activity) context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_subs;
    }
}
