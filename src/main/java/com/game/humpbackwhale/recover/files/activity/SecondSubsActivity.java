/*
 * Shows a trial subscription offer whose texts are filled from BillingConfig.getTrialPrice. It
 * attaches a callback to the shared BillingManager for as long as the activity lives. Tapping the
 * trial button starts the purchase. When the trial product comes back, the callback sets the
 * free-key flag and logs an event before deferring to the base handling. Any finished billing flow
 * closes the page. The back key is disabled, so only the close button or a finished flow leaves.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.ActivitySecondSubsBinding;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;

import app.analytics.AnalyticsLogger;

import java.util.List;

public class SecondSubsActivity extends BaseActivity implements View.OnClickListener {
    public ActivitySecondSubsBinding binding;
    public static boolean freeTrialFlag = false;
    public InterstitialAd interstitialAd;
    public BillingManager billingManager;
    public AnalyticsLogger analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_second_subs);
        WindowInsetsUtil.applyStatusBarPadding(this, binding.titleBar, true);
        binding.setOnClickListener(this);

        analytics = AnalyticsLogger.getInstance(this);

        // The price text is set before billingManager exists, because it only reads the trial
        // price from BillingConfig.
        setPriceText();
        billingManager = BillingManager.getInstance();
        // The callback is keyed by this activity so onDestroy can remove it; onFinish closes the
        // page whether or not a purchase was made.
        billingManager.addCallback(this, new BillingCallback(this, null) {
            @Override
            public void onFinish(boolean purchased) {
                finish();
            }
            @Override
            public void onError(@NonNull BillingManager.RequestTag tag, int responseCode, boolean isSelf) {
                super.onError(tag, responseCode, isSelf);
            }
            @Override
            public boolean onPurchase(@NonNull Purchase purchase, boolean z) {
                List<String> products = purchase.getProducts();
                // A purchase can list several products. Only the trial id triggers the flag and
                // event, and other ids fall through untouched.
                for (String str : products)
                {
                    switch (str)
                    {
                        case "recover_files_trial":
                        {
                            BillingConfig.setFreeKey(true);
                            analytics.log(AnalyticsLogger.FREE_PAY_SUCCESS_2);
                            break;
                        }
                    }
                }
                // The base result is returned unchanged, so the extra handling above only adds
                // side effects.
                return super.onPurchase(purchase, z);
            }
            @Override
            public void onProductDetails(@NonNull String productType, @NonNull List<ProductDetails> productDetails, boolean isSelf)
            {
                super.onProductDetails(productType, productDetails, isSelf);
            }

        });
        // The string resource is formatted with the same trial price used by setPriceText.
        String priceYear = getString(R.string.first_subs_free_content);
        String price = BillingConfig.getTrialPrice();
        String result = String.format(priceYear, price);

        binding.tvFreeContent.setText(result);

    }

    private void setPriceText() {
        String originalText = getString(R.string.first_subs_week_price);
        String formattedText = String.format(originalText, BillingConfig.getTrialPrice());
        binding.tvWeekPrice.setText(formattedText);
    }

    public static void start(Context context, boolean freeTrial) {
        Intent intent = new Intent(context, SecondSubsActivity.class);
        freeTrialFlag = freeTrial;
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnClose) {
            closeScreen();
        }
        else if (id == R.id.subs_free)
        {
            // The purchase flow is started first, and the click event is logged right after.
            billingManager.purchase(this, "recover_files_trial");
            analytics.log(AnalyticsLogger.CLICK_FREE_TRIAL_2);
        }
    }

    public final void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDestroy() {
        // The null check covers an onDestroy that runs before onCreate assigned the manager.
        if (billingManager != null) {
            billingManager.removeCallback(this);
        }
        super.onDestroy();
    }

}
