/*
 * Wraps an inflated dialog_scanning tree with a Button, a ProgressBar, a TemplateView and two
 * TextViews. Either inflate overload builds the tree and delegates to bind, which looks up each id
 * and constructs the binding with final fields.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Binding of layout dialog_scanning: each field is the layout's view with the id named beside it.
 */
public class DialogScanningBinding extends ViewDataBinding {

    /** R.id.btn_confirm */
    @NonNull
    public final Button btnConfirm;

    /** R.id.count */
    @NonNull
    public final TextView count;

    /** R.id.fl_native */
    @NonNull
    public final TemplateView flNative;

    /** R.id.progress */
    @NonNull
    public final ProgressBar progress;

    /** R.id.title */
    @NonNull
    public final TextView title;

    /**
     * count and title are both TextViews, so their positions must follow the lookup order in bind;
     * the other parameters have distinct types, so the compiler catches swaps among those.
     */
    protected DialogScanningBinding(@NonNull View root, @NonNull Button btnConfirm, @NonNull TextView count, @NonNull TemplateView flNative, @NonNull ProgressBar progress, @NonNull TextView title) {
        super(root);
        this.btnConfirm = btnConfirm;
        this.count = count;
        this.flNative = flNative;
        this.progress = progress;
        this.title = title;
    }

    @NonNull
    public static DialogScanningBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_width and layout_height have no container
        // to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach is kept out of inflate so the returned root is the layout view itself and not
        // parent.
        View root = inflater.inflate(R.layout.dialog_scanning, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScanningBinding bind(@NonNull View root) {
        // Each found view is cast to the requested class. Because Button extends TextView, a plain
        // TextView under btn_confirm still fails with ClassCastException, and a non-ProgressBar
        // under progress fails too. A missing id throws NullPointerException naming it.
        return new DialogScanningBinding(root,
                BindingViews.<Button>require(root, R.id.btn_confirm),
                BindingViews.<TextView>require(root, R.id.count),
                BindingViews.<TemplateView>require(root, R.id.fl_native),
                BindingViews.<ProgressBar>require(root, R.id.progress),
                BindingViews.<TextView>require(root, R.id.title));
    }
}
