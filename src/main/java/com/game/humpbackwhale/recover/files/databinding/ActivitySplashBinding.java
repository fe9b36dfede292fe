/*
 * Holds typed references to two views of activity_splash, found under the root by bind after
 * inflate builds the tree.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout activity_splash: each field is the layout's view with the id named beside it.
 */
public class ActivitySplashBinding extends ViewDataBinding {

    /** R.id.status_layout */
    @NonNull
    public final View statusBarView;

    /** R.id.splash_progress */
    @NonNull
    public final ImageView ivLoading;

    /**
     * Field names differ from the ids, so a layout change means editing the ids in bind, not these
     * names.
     */
    protected ActivitySplashBinding(@NonNull View root, @NonNull View statusBarView, @NonNull ImageView ivLoading) {
        super(root);
        this.statusBarView = statusBarView;
        this.ivLoading = ivLoading;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the caller attaches the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate returns the layout root because attachToRoot is false; attaching with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View root) {
        // Order must match the constructor: status_layout first, then splash_progress.
        return new ActivitySplashBinding(root,
                BindingViews.<View>require(root, R.id.status_layout),
                BindingViews.<ImageView>require(root, R.id.splash_progress));
    }
}
