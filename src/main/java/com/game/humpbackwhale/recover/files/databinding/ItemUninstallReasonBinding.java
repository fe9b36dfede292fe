/*
 * Holds the LinearLayout and TextView of an inflated item_uninstall_reason tree. inflate builds
 * the tree and calls bind, which resolves both ids before constructing the binding.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout item_uninstall_reason: each field is the layout's view with the id named beside it.
 */
public class ItemUninstallReasonBinding extends ViewDataBinding {

    /** R.id.layout_reason */
    @NonNull
    public final LinearLayout layoutReason;

    /** R.id.tv_reason */
    @NonNull
    public final TextView tvReason;

    /**
     * Both views come already resolved from bind, so neither argument is null.
     */
    protected ItemUninstallReasonBinding(@NonNull View root, @NonNull LinearLayout layoutReason, @NonNull TextView tvReason) {
        super(root);
        this.layoutReason = layoutReason;
        this.tvReason = tvReason;
    }

    @NonNull
    public static ItemUninstallReasonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root's layout attributes have nothing to
        // resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUninstallReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to inflate, so root is the layout's own view; a non-null parent
        // is needed only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_uninstall_reason, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUninstallReasonBinding bind(@NonNull View root) {
        // layout_reason must be a LinearLayout and tv_reason a TextView. A wrong class throws
        // ClassCastException, and a missing id throws NullPointerException before construction.
        return new ItemUninstallReasonBinding(root,
                BindingViews.<LinearLayout>require(root, R.id.layout_reason),
                BindingViews.<TextView>require(root, R.id.tv_reason));
    }
}
