/*
 * Holds the single TextView of an inflated dialog_in_app_security tree; bind finds it after
 * inflate creates the tree.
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
 * Binding of layout dialog_in_app_security: each field is the layout's view with the id named beside it.
 */
public class DialogInAppSecurityBinding extends ViewDataBinding {

    /** R.id.btn_buy */
    @NonNull
    public final TextView btnBuy;

    /**
     * bind has already resolved btnBuy, so the argument is non-null.
     */
    protected DialogInAppSecurityBinding(@NonNull View root, @NonNull TextView btnBuy) {
        super(root);
        this.btnBuy = btnBuy;
    }

    @NonNull
    public static DialogInAppSecurityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInAppSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so inflate returns the layout root rather than
        // parent; addView below does the attach.
        View root = inflater.inflate(R.layout.dialog_in_app_security, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInAppSecurityBinding bind(@NonNull View root) {
        // Only btn_buy is required. Other views in the layout are neither checked nor kept.
        return new DialogInAppSecurityBinding(root,
                BindingViews.<TextView>require(root, R.id.btn_buy));
    }
}
