package com.game.humpbackwhale.recover.files.dialog;

import callback.ScanCallback;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogScanningBinding;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.lxj.xpopup.core.CenterPopupView;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Dialog shown while scanning.
 * - A found-count text.
 * - A confirm button that is enabled when the scan ends.
 */
public class ScanningDialog extends CenterPopupView {
    public final Activity activity;  // Present Activity context
    public DialogScanningBinding binding;  // Binding object
    public boolean scanning = true;
    public long startTime = 0;
    /**
     * This may be null; every use below checks for that first.
     */
    public final ScanCallback callback;  // Scan callback

    // Event: scan finished
    public static final String SCAN_DONE_EVENT = "SCAN_DONE";
    // Event: scan description text
    public static final String SCAN_DESC_EVENT = "SCAN_DESC";

    public ScanningDialog(Context context, ScanCallback callback) {
        super(context);
        this.activity = (Activity) context;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_scanning;
    }

    /**
     * The callback is notified only while scanning and over 10000 ms after onCreate set startTime.
     * The method always returns false.
     */
    @Override
    public boolean onBackPressed() {
        // While scanning, notify the callback once more than 10 seconds have passed.
        if (scanning && callback != null && System.currentTimeMillis() - startTime > 10000) {
            callback.onDismiss();
        }
        return false;
    }

    @Override
    public void onCreate() {
        // Bind Binding instance and initialize UI.
        binding = DataBindingUtil.bind(getPopupImplView());
        scanning = true;

        // Non-organic users get the native ad slot; for organic users the slot is hidden.
        if (!RecoverPrefs.getInstance().isOrganic()) loadNativeAd();
        else binding.flNative.setVisibility(View.GONE);
        startTime = System.currentTimeMillis();

        // The button notifies the callback by default.
        binding.btnConfirm.setOnClickListener(view -> onButtonClick(view));
        setCount(0);

        // Observe scan events with this popup as lifecycle owner.
        LiveEventBus.get("send_scan_num", Integer.class).observe(this, this::setCount);
        LiveEventBus.get(SCAN_DESC_EVENT, String.class).observe(this, this::setScanDesc);
        // A result of 0 means completion. Any other value shows the failure state and rebinds the
        // button to close the activity.
        LiveEventBus.get(SCAN_DONE_EVENT, Integer.class).observe(this, integer -> {
            onScanResult(integer);
        });

        // Turn off confirmation by default.
        binding.btnConfirm.setEnabled(false);

        // For non-organic users the button stays hidden until showComplete or showScanFailed makes
        // it visible.
        if (!RecoverPrefs.getInstance().isOrganic()) {
            binding.btnConfirm.setVisibility(View.GONE);
        }
    }

    public final void onButtonClick(View view) {
        if (callback != null) {
            callback.onConfirm();
        } else {
            onBackPressed();
        }
    }

    public final void onScanResult(Integer result) {
        if (result == 0) {
            showComplete();
        } else {
            showScanFailed();
            bindDoneClick();
        }
    }

    public final void closeScreen(View view) {
        activity.finish();
    }

    // Load scan ad native.
    public final void loadNativeAd() {
        if(RecoverPrefs.getInstance().isSubscribed()){
            binding.flNative.setVisibility(View.GONE);
        }else{
            AdsUtil adsUtil = AdsUtil.getInstance(activity);
            adsUtil.loadNativeAd(getActivity(), binding.flNative, adsUtil.getFirstAdBean("all_native"), null, "scanning");
        }
    }

    // Show the scan-complete state
    public void showComplete() {
        scanning = false;
        // If the views are not bound yet, the callback is confirmed directly so the result is not
        // lost.
        if (binding == null) {
            if (callback != null) callback.onConfirm();
            dismiss();
            return;
        }
        binding.title.setText(activity.getString(R.string.scan_complete));
        binding.progress.setVisibility(View.GONE);
        binding.btnConfirm.setBackgroundResource(R.drawable.bg_btn_scan_done);
        binding.btnConfirm.setEnabled(true);
        binding.btnConfirm.setVisibility(View.VISIBLE);
    }

    // The button finishes the activity
    public void bindDoneClick() {
        // This replaces the default listener, so after a failure the button finishes the activity
        // instead of confirming.
        binding.btnConfirm.setOnClickListener(this::closeScreen);
    }

    public void showScanFailed() {
        scanning = false;
        binding.title.setText(activity.getString(R.string.scan_fail));
        binding.progress.setVisibility(View.GONE);
        binding.btnConfirm.setText(activity.getString(R.string.dialog_curtain_btn_text));
        binding.btnConfirm.setBackgroundResource(R.drawable.bg_btn_scan_done);
        binding.btnConfirm.setEnabled(true);
        binding.btnConfirm.setVisibility(View.VISIBLE);
    }

    // Update the number of files found by scanning
    public void setCount(int count) {
        binding.count.setText(String.format(activity.getString(R.string.scan_found), count + ""));
    }

    // Update scan description
    public void setScanDesc(String desc) {
        binding.count.setText(desc);
    }
}
