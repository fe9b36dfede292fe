/*
 * Runs the first paywall on the shared BillingManager singleton. onCreate wires the close and plan
 * buttons, fills both price labels from BillingConfig and registers a BillingCallback under this
 * activity. A plan button starts a purchase, and the result returns through the callback's
 * onPurchase, which records the plan before the screen finishes. onProductDetails refreshes the
 * labels once product data arrives. Close and back share one exit path, and onDestroy removes the
 * callback registered in onCreate.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;

import java.util.List;

import app.analytics.AnalyticsLogger;
import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;

/**
 * First paywall: the annual and the monthly subscription. A purchase sets that plan's BillingConfig
 * flag and closes the screen; a user still without a subscription who closes it is offered the
 * free trial (SecondSubsActivity).
 */
public class FirstSubsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These product ids are matched in onPurchase's switch and passed to purchase(). A purchased
     * product matching neither constant sets no flag.
     */
    public static final String SKU_ANNUAL = "recover_files_annual";
    public static final String SKU_MONTHLY = "ecover_files_monthly";

    public BillingManager billingManager;
    public AnalyticsLogger analytics;
    public TextView yearlyPrice;
    public TextView monthlyPrice;

    public static void start(Context context, boolean freeTrial) {
        context.startActivity(new Intent(context, FirstSubsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_subs);
        WindowInsetsUtil.applyStatusBarPadding(this, findViewById(R.id.btnClose), true);
        analytics = AnalyticsLogger.getInstance(this);

        yearlyPrice = findViewById(R.id.yearly_price);
        monthlyPrice = findViewById(R.id.monthly_price);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.btnAnnual).setOnClickListener(this);
        findViewById(R.id.btnMonthly).setOnClickListener(this);
        // The labels show whatever BillingConfig holds at this moment; onProductDetails fills them
        // again when details arrive.
        setPriceText();

        billingManager = BillingManager.getInstance();
        // Removed again in onDestroy, as SecondSubsActivity does.
        billingManager.addCallback(this, new BillingCallback(this, null) {
            @Override
            public boolean onPurchase(@NonNull Purchase purchase, boolean z) {
                // A purchase can list several products. subscribed becomes true if any of them is
                // a known plan, so a purchase holding only other products leaves the screen open.
                boolean subscribed = false;
                for (String product : purchase.getProducts()) {
                    switch (product) {
                        case SKU_ANNUAL:
                            BillingConfig.setAnnualKey(true);
                            analytics.logEvent(AnalyticsLogger.YEARLY_PAY_SUCCESS);
                            subscribed = true;
                            break;
                        case SKU_MONTHLY:
                            BillingConfig.setMonthlyKey(true);
                            analytics.logEvent(AnalyticsLogger.MONTHLY_PAY_SUCCESS);
                            subscribed = true;
                            break;
                    }
                }
                // The base handling runs after the flags are set and before finish. Its result is
                // returned unchanged.
                boolean result = super.onPurchase(purchase, z);
                if (subscribed) {
                    // Finishes directly rather than through closeScreen, so the free trial is not
                    // offered after a successful purchase.
                    finish();
                }
                return result;
            }

            @Override
            public void onProductDetails(@NonNull String productType, @NonNull List<ProductDetails> productDetails, boolean isSelf) {
                super.onProductDetails(productType, productDetails, isSelf);
                setPriceText();
            }
        });
    }

    public final void setPriceText() {
        yearlyPrice.setText(BillingConfig.getAnnualPrice());
        monthlyPrice.setText(BillingConfig.getMonthlyPrice());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnClose) {
            closeScreen();
        } else if (id == R.id.btnAnnual) {
            // The click event is logged after the purchase flow starts, whether or not the user
            // completes it.
            billingManager.purchase(this, SKU_ANNUAL);
            analytics.logEvent(AnalyticsLogger.CLICK_YEARLY_PAY_BUTTON);
        } else if (id == R.id.btnMonthly) {
            billingManager.purchase(this, SKU_MONTHLY);
            analytics.logEvent(AnalyticsLogger.CLICK_MONTHLY_PAY_BUTTON);
        }
    }

    public final void closeScreen() {
        // The check runs at close time, so a plan bought earlier in any screen skips the trial
        // offer.
        if (!BillingConfig.hasAnySubscription()) {
            SecondSubsActivity.start(this, true);
        }
        // Finishes in both cases; when the trial screen is started, it takes this screen's place.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button rather than a plain finish, so the trial offer is not
        // skipped.
        closeScreen();
    }

    @Override
    public void onDestroy() {
        // billingManager is assigned only part way through onCreate, so it can still be null here.
        if (billingManager != null) {
            billingManager.removeCallback(this);
        }
        super.onDestroy();
    }
}
