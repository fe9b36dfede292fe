/*
 * Bottom popup shown on leaving the app; it can display a native ad and reports the user's choice
 * to an ExitListener. onCreate binds the layout through data binding before wiring the button and
 * filling the ad template, because both the click check and the ad code read that binding.
 */
package com.game.humpbackwhale.recover.files.dialog;

import callback.ExitListener;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogExitBinding;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lxj.xpopup.core.BottomPopupView;

public class ExitDialog extends BottomPopupView implements View.OnClickListener {

    public DialogExitBinding binding;
    public ExitListener exitListener;
    public final NativeTemplateStyle nativeStyle;
    public final NativeAd nativeAd;

    public ExitDialog(Context context,
                      NativeTemplateStyle nativeStyle,
                      NativeAd nativeAd,
                      ExitListener exitListener) {
        super(context);
        this.exitListener = exitListener;
        this.nativeStyle = nativeStyle;
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean onBackPressed() {
        // Pressing back also counts as exiting; returning false leaves the press unconsumed by
        // this override.
        if (exitListener != null) {
            exitListener.onExit();
        }
        return false;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit;
    }

    @Override
    public void onCreate() {
        binding = DataBindingUtil.bind(getPopupImplView());
        findViewById(R.id.exit_btn).setOnClickListener(this);
        bindNativeAd();

    }


    public final void bindNativeAd() {
        // With no style or no ad, the template is left unfilled.
        if (nativeStyle != null && nativeAd != null) {
            binding.nativeTemplate.setStyles(nativeStyle);
            binding.nativeTemplate.setNativeAd(nativeAd);
        }
    }


    @Override
    public void onClick(View v) {
        // The button only notifies the listener; the popup itself is not dismissed here.
        if (v.getId() == binding.exitBtn.getId() && exitListener != null) {
            exitListener.onExit();
        }

    }
}
