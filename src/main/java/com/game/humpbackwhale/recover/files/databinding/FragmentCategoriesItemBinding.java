/*
 * Holds the single RecyclerView of an inflated fragment_categories_item tree. inflate builds the
 * tree and passes it to bind, which finds the view by id.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout fragment_categories_item: each field is the layout's view with the id named beside it.
 */
public class FragmentCategoriesItemBinding extends ViewDataBinding {

    /** R.id.recycler_view */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * bind has already resolved the RecyclerView, so the argument is non-null.
     */
    protected FragmentCategoriesItemBinding(@NonNull View root, @NonNull RecyclerView recyclerView) {
        super(root);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentCategoriesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root's layout attributes are not applied until it
        // is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCategoriesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; any attach is done afterwards, so root stays the
        // layout view.
        View root = inflater.inflate(R.layout.fragment_categories_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCategoriesItemBinding bind(@NonNull View root) {
        // recycler_view must exist and be a RecyclerView. A missing id throws
        // NullPointerException, and another class throws ClassCastException.
        return new FragmentCategoriesItemBinding(root,
                BindingViews.<RecyclerView>require(root, R.id.recycler_view));
    }
}
