/*
 * Holds two TextViews and an ImageView of an inflated item_uninstall_problem tree. inflate creates
 * the tree and delegates to bind, which looks up each id and builds the binding.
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
 * Binding of layout item_uninstall_problem: each field is the layout's view with the id named beside it.
 */
public class ItemUninstallProblemBinding extends ViewDataBinding {

    /** R.id.btn_action */
    @NonNull
    public final TextView btnAction;

    /** R.id.iv_problem */
    @NonNull
    public final ImageView ivProblem;

    /** R.id.tv_problem */
    @NonNull
    public final TextView tvProblem;

    /**
     * btnAction and tvProblem are both TextViews, so their positions must match the lookup order
     * in bind.
     */
    protected ItemUninstallProblemBinding(@NonNull View root, @NonNull TextView btnAction, @NonNull ImageView ivProblem, @NonNull TextView tvProblem) {
        super(root);
        this.btnAction = btnAction;
        this.ivProblem = ivProblem;
        this.tvProblem = tvProblem;
    }

    @NonNull
    public static ItemUninstallProblemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params, so its layout_width and layout_height
        // take effect only once a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUninstallProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a list container as parent with attachToParent false gives the root proper
        // layout params without adding it to that container.
        View root = inflater.inflate(R.layout.item_uninstall_problem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUninstallProblemBinding bind(@NonNull View root) {
        // iv_problem is cast to ImageView, so a view of another class there fails with
        // ClassCastException. A missing id throws NullPointerException with its resource name.
        return new ItemUninstallProblemBinding(root,
                BindingViews.<TextView>require(root, R.id.btn_action),
                BindingViews.<ImageView>require(root, R.id.iv_problem),
                BindingViews.<TextView>require(root, R.id.tv_problem));
    }
}
