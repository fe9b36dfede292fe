/*
 * Wraps an inflated dialog_photo_scan_finish tree with two TextViews and a TemplateView. inflate
 * creates the tree and hands it to bind, which looks up all three ids before constructing the
 * binding.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Binding of layout dialog_photo_scan_finish: each field is the layout's view with the id named beside it.
 */
public class DialogPhotoScanFinishBinding extends ViewDataBinding {

    /** R.id.btn_done */
    @NonNull
    public final TextView btnDone;

    /** R.id.fl_native_ad */
    @NonNull
    public final TemplateView flNativeAd;

    /** R.id.tv_scan_found */
    @NonNull
    public final TextView tvScanFound;

    /**
     * btnDone and tvScanFound share a type, so their argument positions must match the lookup
     * order in bind or the fields would point at each other's views.
     */
    protected DialogPhotoScanFinishBinding(@NonNull View root, @NonNull TextView btnDone, @NonNull TemplateView flNativeAd, @NonNull TextView tvScanFound) {
        super(root);
        this.btnDone = btnDone;
        this.flNativeAd = flNativeAd;
        this.tvScanFound = tvScanFound;
    }

    @NonNull
    public static DialogPhotoScanFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root's layout attributes stay unresolved until it
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhotoScanFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_photo_scan_finish, parent, false);
        // Attaching happens before bind, so a null parent with attachToParent true throws before
        // any view lookup.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPhotoScanFinishBinding bind(@NonNull View root) {
        // fl_native_ad must be a TemplateView; another class under that id fails with
        // ClassCastException. A missing id fails with NullPointerException naming it.
        return new DialogPhotoScanFinishBinding(root,
                BindingViews.<TextView>require(root, R.id.btn_done),
                BindingViews.<TemplateView>require(root, R.id.fl_native_ad),
                BindingViews.<TextView>require(root, R.id.tv_scan_found));
    }
}
