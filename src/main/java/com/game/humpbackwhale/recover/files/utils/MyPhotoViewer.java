/*
 * Full-screen image viewer popup offering recover and close buttons, gated by ads for
 * non-subscribers. onCreate preloads the interstitial, wires the buttons and applies window
 * insets. Recover goes straight to the callback for subscribers; others watch a rewarded ad, where
 * onUserEarned sets pendingRecover and onAdClose then recovers and closes. Closing runs through
 * dismiss, which tries the interstitial at most once, guarded by adShown.
 */
package com.game.humpbackwhale.recover.files.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.dialog.BottomRecoverDialog;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lxj.xpopup.core.ImageViewerPopupView;

import callback.RecoverCallback;
import app.billing.BillingConfig;

@SuppressLint("ViewConstructor")
public class MyPhotoViewer extends ImageViewerPopupView implements AdsUtil.RewardCallback {

    public final Activity activity;
    public final RecoverCallback callback;

    // 参数保存：包含 filePath
    public final int position;
    public final String fileType;
    public final String filePath;

    public AdsUtil adsUtil;

    // 领取成功回调后置 true，之后 onAdClose() 才执行恢复
    public boolean pendingRecover = false;

    // 为 true 时关闭弹窗不再显示插屏
    public boolean adShown = false;

    public MyPhotoViewer(Context context, int position,
                         String fileType,
                         String filePath,
                         RecoverCallback callback) {
        super(context);
        // The context must be an Activity, otherwise this cast throws.
        this.activity = (Activity) context;
        this.position = position;
        this.fileType = fileType;
        this.filePath = filePath;
        this.callback = callback;
    }

    // ── 初始化 ────────────────────────────────────────────────────

    @Override
    public int getImplLayoutId() {
        return R.layout.view_photo_viewer;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled, so the popup is left to its buttons.
        return true;
    }

    @Override
    public void onCreate() {
        loadInsertAd();
        bindViews();
        applyWindowInsets();
    }

    // ── AdsUtil.RewardCallback ────────────────────────────────────

    @Override
    public void onUserEarned(String spaceName) {
        // Recovery waits for onAdClose so the popup closes after the ad screen has gone.
        pendingRecover = true;
    }

    @Override
    public void onAdClose() {
        // Closing a reward ad without earning leaves pendingRecover false, so the popup stays
        // open.
        if (pendingRecover) recoverAndDismiss();
    }

    @Override
    public void dismiss() {
        // showInsertAdThenDismiss sets adShown before any nested dismiss() call, so that call goes
        // straight to super.dismiss().
        if (!adShown) {
            // 尚未恢复或显示过插屏时，关闭前先尝试显示插屏
            showInsertAdThenDismiss();
        }
        // Runs on every call, including nested ones from showInsertAdThenDismiss and
        // onInsertAdFinished.
        super.dismiss();
    }

    // ── 插屏广告 ──────────────────────────────────────────────────

    public final void loadInsertAd() {
        // Organic installs skip the preload and leave adsUtil null; showInsertAdThenDismiss
        // applies the same organic check.
        if (RecoverPrefs.getInstance().isOrganic()) return;
        adsUtil = AdsUtil.getInstance(activity);
        adsUtil.preloadAd("all_insert");
    }

    // ── UI ────────────────────────────────────────────────────────

    private void bindViews() {
        findViewById(R.id.viewer_recover).setOnClickListener(this::onRecoverClick);
        findViewById(R.id.viewer_close).setOnClickListener(this::onCloseClick);
        // Subscribers see no ad view.
        if (BillingConfig.hasAnySubscription())
            findViewById(R.id.ad_view).setVisibility(GONE);
    }

    private void applyWindowInsets() {
        if (dialog.getWindow() != null) {
            WindowInsetsUtil.setStatusBar(activity, dialog.getWindow(),
                    findViewById(R.id.status_layout), true);
        }
        ViewCompat.setOnApplyWindowInsetsListener(dialog.findViewById(R.id.cl_all),
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
                                                                  @NonNull WindowInsetsCompat insets) {
                        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        // Top padding is kept at 0 while the sides and bottom follow the system
                        // bars, leaving the top to the status-bar setup above.
                        v.setPadding(bars.left, 0, bars.right, bars.bottom);
                        // Insets are returned unconsumed so child views still receive them.
                        return insets;
                    }
                });
    }

    // ── 点击 ──────────────────────────────────────────────────────

    public final void onRecoverClick(View v) {
        // Cleared so an earlier reward cannot make a later ad close trigger recovery.
        pendingRecover = false;
        if (BillingConfig.hasAnySubscription()) {
            recoverAndDismiss();
        } else {
            // 用户领取 → onUserEarned → onAdClose → recoverAndDismiss()
            new BottomRecoverDialog(activity, fileType, this).showRewardAd();
        }
    }

    public final void onCloseClick(View v) {
        // dismiss() 在 adShown=false 时会先尝试显示插屏
        dismiss();
    }

    // ── 回调 ──────────────────────────────────────────────────────

    public final void onInsertAdFinished(InterstitialAd ad) {
        dismiss();
    }

    // ── 领取执行 ──────────────────────────────────────────────────

    /** 执行恢复 → 关闭弹窗（有回调时 adShown=true，dismiss() 不再触发插屏） */
    public final void recoverAndDismiss() {
        // Without a callback adShown stays false, so dismiss() will still try the interstitial.
        if (callback != null) {
            // Set before the callback so the dismiss below closes without trying the interstitial.
            adShown = true;
            callback.onRecover(position, fileType, filePath);
        }
        dismiss();
    }

    public final void showInsertAdThenDismiss() {
        // Set first so that the dismiss() calls below and from onInsertAdFinished do not try the
        // interstitial again.
        adShown = true;
        // For organic or subscribed users nothing more happens here and the caller's super.dismiss
        // closes the popup.
        if (!RecoverPrefs.getInstance().isOrganic() && !BillingConfig.hasAnySubscription()) {
            if (adsUtil == null) adsUtil = AdsUtil.getInstance(activity);
            // Checks whether the "all_insert" interstitial is ready before choosing between
            // showing it and closing at once.
            boolean ready = adsUtil.checkInterstitialAd("all_insert", false);
            if (ready) {
                adsUtil.showInterstitial(activity, "all_insert",
                        this::onInsertAdFinished, "preview_back");
            } else {
                // With no ad ready, this nested dismiss finds adShown already true and closes
                // straight away.
                dismiss();
            }
        }
    }
}
