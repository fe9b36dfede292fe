/*
 * Gives typed access to three TextViews and an ImageView of an inflated dialog_recover tree.
 * inflate builds the tree and calls bind, which resolves every id and passes the views to the
 * constructor.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout dialog_recover: each field is the layout's view with the id named beside it.
 */
public class DialogRecoverBinding extends ViewDataBinding {

    /** R.id.bin_cancel */
    @NonNull
    public final TextView binCancel;

    /** R.id.bin_confirm */
    @NonNull
    public final TextView binConfirm;

    /** R.id.bin_image */
    @NonNull
    public final ImageView binImage;

    /** R.id.bin_name */
    @NonNull
    public final TextView binName;

    /**
     * binCancel, binConfirm and binName are all TextViews, so only their argument order ties each
     * one to its id; it must match the lookups in bind.
     */
    protected DialogRecoverBinding(@NonNull View root, @NonNull TextView binCancel, @NonNull TextView binConfirm, @NonNull ImageView binImage, @NonNull TextView binName) {
        super(root);
        this.binCancel = binCancel;
        this.binConfirm = binConfirm;
        this.binImage = binImage;
        this.binName = binName;
    }

    @NonNull
    public static DialogRecoverBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root view receives no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRecoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only shapes the root's layout params; inflate is never asked to
        // attach, so it returns the layout's root.
        View root = inflater.inflate(R.layout.dialog_recover, parent, false);
        // The attach needs a non-null parent; with null, addView throws NullPointerException after
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRecoverBinding bind(@NonNull View root) {
        // bin_image is cast to ImageView, and the other ids to TextView; a view of the wrong class
        // fails with ClassCastException. A missing id throws NullPointerException with its
        // resource name, and no binding is created.
        return new DialogRecoverBinding(root,
                BindingViews.<TextView>require(root, R.id.bin_cancel),
                BindingViews.<TextView>require(root, R.id.bin_confirm),
                BindingViews.<ImageView>require(root, R.id.bin_image),
                BindingViews.<TextView>require(root, R.id.bin_name));
    }
}
