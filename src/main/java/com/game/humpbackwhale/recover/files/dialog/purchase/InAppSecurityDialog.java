/*
 * Sells the one-time product "recover_photo_price" from a centered popup. onCreate binds the view
 * first, because both the billing callback and the initial price text write to binding; it then
 * initializes the shared BillingManager and wires the buy button. The button shows the price
 * BillingConfig holds at creation and is refreshed when product details arrive. A successful
 * purchase of that product sets the BillingConfig flag and logs an analytics event. The context
 * passed in must be an Activity, since the billing calls cast it.
 */
package com.game.humpbackwhale.recover.files.dialog.purchase;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogInAppSecurityBinding;
import com.game.humpbackwhale.recover.files.utils.SharedPrefs;
import com.lxj.xpopup.core.CenterPopupView;

import app.analytics.AnalyticsLogger;

import java.util.List;

import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;

public class InAppSecurityDialog extends CenterPopupView {

    public final Context context;
    public DialogInAppSecurityBinding binding;
    public BillingManager billingManager;

    public InAppSecurityDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate() {
        binding = DialogInAppSecurityBinding.bind(getPopupImplView());

        initBilling();
        setupListeners();
    }

    public final void initBilling() {
        billingManager = BillingManager.getInstance();
        // The callback is built with this dialog's context and a null second argument. Each
        // override still calls super, so the base handling keeps running.
        billingManager.initialize((Activity) context, new BillingCallback(context, null) {

            @Override
            public void onError(@NonNull BillingManager.Tag tag, int responseCode, boolean isSelf) {
                super.onError(tag, responseCode, isSelf);
            }

            @Override
            public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
                // A purchase may list several product ids; only "recover_photo_price" sets the
                // flag and logs the event, and other ids pass on to the base handler.
                for (String productId : purchase.getProducts()) {
                    switch (productId) {
                        case "recover_photo_price":
                            BillingConfig.setPriceKeyAndCacheK(true);
                            // Log successful purchase event
                            AnalyticsLogger.getInstance(InAppSecurityDialog.this.context).logEvent(AnalyticsLogger.SECURITY_INAPP_PURCHASE);
                            break;
                    }
                }
                return super.onPurchaseSuccess(purchase, isSelf);
            }

            @Override
            public void onProductDetails(@NonNull String productType,
                                          @NonNull List<ProductDetails> productDetailsList,
                                          boolean isSelf) {
                super.onProductDetails(productType, productDetailsList, isSelf);
                // Refreshes the button from BillingConfig each time details arrive, replacing the
                // label set during initBilling.
                binding.btnBuy.setText(BillingConfig.getPhotoPrice());
                SharedPrefs.getInstance().saveCurrency(BillingConfig.getCurrency("recover_photo_price"));
            }
        });

        // Set immediately so the button has a label before any product details arrive.
        binding.btnBuy.setText(BillingConfig.getPhotoPrice());
    }

    private void setupListeners() {
        binding.btnBuy.setOnClickListener(this::launchPurchase);
    }

    public final void launchPurchase(View view) {
        billingManager.launchPurchase((Activity) context, "recover_photo_price");
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_in_app_security;
    }
}
