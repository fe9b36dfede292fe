/*
 * Wraps an inflated activity_uninstall view tree and keeps a final reference to each of its twelve
 * looked-up views, so callers reach them without repeated findViewById calls. Either inflate
 * overload creates the tree and passes it to bind. bind finds every view through
 * BindingViews.require and hands them, with the root, to the constructor. bind can also be called
 * directly on a tree that was inflated elsewhere.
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
import androidx.recyclerview.widget.RecyclerView;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Binding of layout activity_uninstall: each field is the layout's view with the id named beside it.
 */
public class ActivityUninstallBinding extends ViewDataBinding {

    /** R.id.app_back */
    @NonNull
    public final TextView appBack;

    /** R.id.app_native */
    @NonNull
    public final TemplateView appNative;

    /** R.id.layout1 */
    @NonNull
    public final LinearLayout layout1;

    /** R.id.layout2 */
    @NonNull
    public final LinearLayout layout2;

    /** R.id.rv_1 */
    @NonNull
    public final RecyclerView rv1;

    /** R.id.rv_2 */
    @NonNull
    public final RecyclerView rv2;

    /** R.id.status_layout */
    @NonNull
    public final View statusLayout;

    /** R.id.tv_cancel */
    @NonNull
    public final TextView tvCancel;

    /** R.id.tv_later */
    @NonNull
    public final TextView tvLater;

    /** R.id.tv_title */
    @NonNull
    public final TextView tvTitle;

    /** R.id.tv_uninstall */
    @NonNull
    public final TextView tvUninstall;

    /** R.id.tv_want_uninstall */
    @NonNull
    public final TextView tvWantUninstall;

    /**
     * bind resolves every view before calling this, so each argument arrives non-null and is
     * stored as is, in field order; the fields never change afterwards.
     */
    protected ActivityUninstallBinding(@NonNull View root, @NonNull TextView appBack, @NonNull TemplateView appNative, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2, @NonNull RecyclerView rv1, @NonNull RecyclerView rv2, @NonNull View statusLayout, @NonNull TextView tvCancel, @NonNull TextView tvLater, @NonNull TextView tvTitle, @NonNull TextView tvUninstall, @NonNull TextView tvWantUninstall) {
        super(root);
        this.appBack = appBack;
        this.appNative = appNative;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.rv1 = rv1;
        this.rv2 = rv2;
        this.statusLayout = statusLayout;
        this.tvCancel = tvCancel;
        this.tvLater = tvLater;
        this.tvTitle = tvTitle;
        this.tvUninstall = tvUninstall;
        this.tvWantUninstall = tvWantUninstall;
    }

    @NonNull
    public static ActivityUninstallBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater creates no layout params for the root view, so its
        // layout_width and layout_height attributes are not applied until the view is added to
        // some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUninstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when attachToParent is true. It still uses a
        // non-null parent to build the root's layout params. The attach, if any, happens on the
        // next line, so root stays the layout's own view rather than the parent that inflate
        // returns when it attaches.
        View root = inflater.inflate(R.layout.activity_uninstall, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView, after the
        // tree has already been inflated.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUninstallBinding bind(@NonNull View root) {
        // Each require call searches root and its descendants by id and throws
        // NullPointerException naming the id when nothing matches. The explicit type argument
        // makes the compiler cast the found view, so a view of another class under that id fails
        // here with ClassCastException. All lookups run before the constructor, so a failure
        // leaves no partly filled binding.
        return new ActivityUninstallBinding(root,
                BindingViews.<TextView>require(root, R.id.app_back),
                BindingViews.<TemplateView>require(root, R.id.app_native),
                BindingViews.<LinearLayout>require(root, R.id.layout1),
                BindingViews.<LinearLayout>require(root, R.id.layout2),
                BindingViews.<RecyclerView>require(root, R.id.rv_1),
                BindingViews.<RecyclerView>require(root, R.id.rv_2),
                BindingViews.<View>require(root, R.id.status_layout),
                BindingViews.<TextView>require(root, R.id.tv_cancel),
                BindingViews.<TextView>require(root, R.id.tv_later),
                BindingViews.<TextView>require(root, R.id.tv_title),
                BindingViews.<TextView>require(root, R.id.tv_uninstall),
                BindingViews.<TextView>require(root, R.id.tv_want_uninstall));
    }
}
