/*
 * Holds the three TextViews of an inflated dialog_subs tree. inflate creates the tree and passes
 * it to bind, which finds each view by id and builds the binding.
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
 * Binding of layout dialog_subs: each field is the layout's view with the id named beside it.
 */
public class DialogSubsBinding extends ViewDataBinding {

    /** R.id.btnClose */
    @NonNull
    public final TextView btnClose;

    /** R.id.btn_subscribe */
    @NonNull
    public final TextView btnSubscribe;

    /** R.id.tv_price */
    @NonNull
    public final TextView tvPrice;

    /**
     * All three parameters are TextViews, so their order must match the lookups in bind or fields
     * would be wired to the wrong views.
     */
    protected DialogSubsBinding(@NonNull View root, @NonNull TextView btnClose, @NonNull TextView btnSubscribe, @NonNull TextView tvPrice) {
        super(root);
        this.btnClose = btnClose;
        this.btnSubscribe = btnSubscribe;
        this.tvPrice = tvPrice;
    }

    @NonNull
    public static DialogSubsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSubsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps root as the layout's own view; the requested attach is done on
        // the next lines.
        View root = inflater.inflate(R.layout.dialog_subs, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSubsBinding bind(@NonNull View root) {
        // The first id is looked up as R.id.btnClose, so the layout must declare exactly that id.
        // Any missing id throws NullPointerException with its resource name before construction.
        return new DialogSubsBinding(root,
                BindingViews.<TextView>require(root, R.id.btnClose),
                BindingViews.<TextView>require(root, R.id.btn_subscribe),
                BindingViews.<TextView>require(root, R.id.tv_price));
    }
}
