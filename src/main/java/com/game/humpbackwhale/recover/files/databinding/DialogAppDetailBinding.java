/*
 * Gives typed access to the four TextViews of an inflated dialog_app_detail tree. inflate builds
 * the tree and passes it to bind, which resolves each id and constructs the binding; its fields
 * never change afterwards.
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

/**
 * Binding of layout dialog_app_detail: each field is the layout's view with the id named beside it.
 */
public class DialogAppDetailBinding extends ViewDataBinding {

    /** R.id.btn_cancel */
    @NonNull
    public final TextView btnCancel;

    /** R.id.btn_confirm */
    @NonNull
    public final TextView btnConfirm;

    /** R.id.tv_desc */
    @NonNull
    public final TextView tvDesc;

    /** R.id.tv_title */
    @NonNull
    public final TextView tvTitle;

    /**
     * All four parameters are TextViews, so swapping two arguments would still compile but wire
     * the wrong views; the order must match the lookups in bind.
     */
    protected DialogAppDetailBinding(@NonNull View root, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
        super(root);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the root view gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_app_detail, parent, false);
        // A non-null parent is required whenever attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppDetailBinding bind(@NonNull View root) {
        // All four ids must exist under root. The first missing one aborts bind with a
        // NullPointerException carrying its resource name.
        return new DialogAppDetailBinding(root,
                BindingViews.<TextView>require(root, R.id.btn_cancel),
                BindingViews.<TextView>require(root, R.id.btn_confirm),
                BindingViews.<TextView>require(root, R.id.tv_desc),
                BindingViews.<TextView>require(root, R.id.tv_title));
    }
}
