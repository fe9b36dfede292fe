/*
 * Bottom popup that offers two ways to unlock a recovery: watching an ad or paying for a one-time
 * product. onCreate binds the views and then registers with the shared billing manager. That
 * manager's callback redraws the price when product details arrive and closes the popup after a
 * purchase, and onDismiss unregisters the same activity. The watch path tries a rewarded ad first,
 * falls back to an interstitial, and forwards the result to the caller's reward callback. Taps on
 * both buttons share one throttle key.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.blankj.utilcode.util.ToastUtils;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lxj.xpopup.core.BottomPopupView;

import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;
import app.analytics.AnalyticsLogger;
import throttle.ClickThrottle;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BottomRecoverDialog extends BottomPopupView implements View.OnClickListener {

    /**
     * Bound in bindViews; updateTipText writes the formatted price here, so it must be bound
     * before billing starts.
     */
    public TextView payTipText;
    public TextView watchTipText;
    public final Activity activity;
    public BillingManager billingManager;
    /**
     * Chooses the free-watch text in bindViews; the recognised values are "photoType",
     * "videoType", "audioType" and "documentType".
     */
    public String type = "";
    public Context context;
    public static final String TAG = "BottomRecoverDialog";
    public static final String RESTORE_DIALOG_KEY = "RestoreDia";
    public AdsUtil adsUtil;
    /**
     * Receives the ad result; on the interstitial fallback, closing the ad reports both an earned
     * reward and a close.
     */
    public final AdsUtil.RewardCallback rewardCallback;
    /**
     * Optional and set by the caller; it is told of each successful purchase before the popup
     * closes.
     */
    public BillingCallback.PurchaseListener purchaseCallback;


    public BottomRecoverDialog(@NonNull Context context, String type, AdsUtil.RewardCallback rewardCallback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.context = context;
        this.type = type;
        this.rewardCallback = rewardCallback;
    }


    @Override
    public void onCreate() {
        // Views are bound before billing starts because initBilling calls updateTipText, which
        // writes payTipText.
        bindViews();
        initBilling();
    }

    @Override
    public void onDismiss() {
        // Billing is registered in onCreate, so the manager is null if the popup never got that
        // far.
        if (billingManager != null) {
            billingManager.unregister(activity);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_restore;
    }

    public void showRewardAd() {
        adsUtil = AdsUtil.getInstance(context);
        // The rewarded ad for this slot is used only when it is already loaded; otherwise the
        // interstitial fallback below runs.
        if (adsUtil.checkRewardedAd("recover_reward")) {
            adsUtil.showRewardedAd(getActivity(), "recover_reward", new AdsUtil.RewardCallback() {
                @Override
                public void onUserEarned(String spaceName) {
                    if (rewardCallback != null) {
                        rewardCallback.onUserEarned(spaceName);
                    }
                    AnalyticsLogger.getInstance(activity).logEvent(AnalyticsLogger.ALL_AD_WATCH_RESTORE_COMPLETED);
                    // The popup closes only after a reward is earned; closing the ad early leaves
                    // it open.
                    dismiss();
                }

                @Override
                public void onAdClose() {
                    rewardCallback.onAdClose();
                }
            }, "preview_recover");
        } else {
            // When neither ad is ready the user only sees a toast, and nothing is reported to the
            // caller.
            if (adsUtil.getInsertInterstitial() == null) {
                ToastUtils.showShort(activity.getString(R.string.dialog_repair_no_ad));
            } else {
                adsUtil.showInterstitial(activity, "all_insert", new AdsUtil.InterstitialCloseListener() {
                    @Override
                    public void onClosed(InterstitialAd interstitialAd) {
                        // Closing the interstitial counts as earning the reward, and the reward is
                        // reported before the close.
                        rewardCallback.onUserEarned("");
                        rewardCallback.onAdClose();

                    }
                }, "photo_recovery");
            }
        }
    }

    public final void updateTipText() {
        // Reads the price cached in BillingConfig and passes it to the localized template as its
        // only argument.
        String price = BillingConfig.getPhotoPrice();
        String format = activity.getString(R.string.dialog_restore_how_much);
        payTipText.setText(String.format(format, price));
    }

    public final void initBilling() {
        // Billing is switched on globally before the shared instance is registered for this
        // activity; onDismiss unregisters it.
        BillingManager.setEnabled(true);

        billingManager = BillingManager.instance;
        billingManager.register(activity, new BillingCallback(context, null) {
            @Override
            public void onSetupFinished(boolean success) {
            }

            @Override
            public void onPurchaseFailed(@NonNull BillingManager.Result result, int responseCode, boolean isSelf) {
                super.onPurchaseFailed(result, responseCode, isSelf);
            }

            @Override
            public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
                if (purchaseCallback != null) {
                    purchaseCallback.onPurchased(purchase);
                }

                switch (type) {
                    case "photoType":
                        break;
                    case "audioType":
                        break;
                    case "videoType":
                        break;
                }
                dialog.dismiss();
                return super.onPurchaseSuccess(purchase, isSelf);
            }

            @Override
            public void onProductDetailsLoaded(@NonNull String productType, @NonNull List<ProductDetails> productDetails, boolean isSelf) {
                super.onProductDetailsLoaded(productType, productDetails, isSelf);

                // Product details can arrive after the popup has opened, so the price text is
                // redrawn with the loaded value.
                updateTipText();
            }
        });
        // Shows the price that is already cached straight away, before any details load.
        updateTipText();
    }

    public final void bindViews() {
        payTipText = findViewById(R.id.restore_pay_tip1);
        watchTipText = findViewById(R.id.restore_watch_tip);
        findViewById(R.id.restore_watch).setOnClickListener(this);
        findViewById(R.id.restore_pay).setOnClickListener(this);
        // A switch on a null String throws NullPointerException, so this check guards it; an
        // unrecognised type leaves the layout's own text.
        if (type != null) {
            switch (type) {
                case "photoType":
                    watchTipText.setText(activity.getString(R.string.dialog_restore_free_text_photo));
                    break;
                case "videoType":
                    watchTipText.setText(activity.getString(R.string.dialog_restore_free_text_viedo));
                    break;
                case "audioType":
                    watchTipText.setText(activity.getString(R.string.dialog_restore_free_text_audio));
                    break;
                case "documentType":
                    watchTipText.setText(activity.getString(R.string.dialog_restore_free_text_file));
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A second tap within 300 ms of the last marked one is dropped; both buttons share the
        // key, so a watch tap also blocks a quick pay tap.
        if (ClickThrottle.isThrottled(TimeUnit.MILLISECONDS, 300, "clickMark")) return;
        ClickThrottle.mark("clickMark");
        int id = v.getId();

        if (id == R.id.restore_watch) {

            showRewardAd();
        } else if (id == R.id.restore_pay) {

            // Every type buys the same fixed product id, and the result arrives through the
            // callback registered in initBilling.
            billingManager.launchPurchase(activity, "recover_photo_price");
            AnalyticsLogger.getInstance(activity).logEvent(AnalyticsLogger.CLICK_IN_APP_PURCHASE_BUTTON);
        }
    }

}
