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

    /** R.ResourceId.app_back */
    @NonNull
    public final TextView b;

    /** R.ResourceId.app_native */
    @NonNull
    public final TemplateView c;

    /** R.ResourceId.layout1 */
    @NonNull
    public final LinearLayout f;

    /** R.ResourceId.layout2 */
    @NonNull
    public final LinearLayout g;

    /** R.ResourceId.rv_1 */
    @NonNull
    public final RecyclerView h;

    /** R.ResourceId.rv_2 */
    @NonNull
    public final RecyclerView i;

    /** R.ResourceId.status_layout */
    @NonNull
    public final View j;

    /** R.ResourceId.tv_cancel */
    @NonNull
    public final TextView k;

    /** R.ResourceId.tv_later */
    @NonNull
    public final TextView l;

    /** R.ResourceId.tv_title */
    @NonNull
    public final TextView n;

    /** R.ResourceId.tv_uninstall */
    @NonNull
    public final TextView o;

    /** R.ResourceId.tv_want_uninstall */
    @NonNull
    public final TextView p;

    protected ActivityUninstallBinding(@NonNull View root, @NonNull TextView b, @NonNull TemplateView c, @NonNull LinearLayout f, @NonNull LinearLayout g, @NonNull RecyclerView h, @NonNull RecyclerView i, @NonNull View j, @NonNull TextView k, @NonNull TextView l, @NonNull TextView n, @NonNull TextView o, @NonNull TextView p) {
        super(root);
        this.b = b;
        this.c = c;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.n = n;
        this.o = o;
        this.p = p;
    }

    @NonNull
    public static ActivityUninstallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUninstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_uninstall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUninstallBinding bind(@NonNull View root) {
        return new ActivityUninstallBinding(root,
                BindingViews.<TextView>require(root, R.ResourceId.app_back),
                BindingViews.<TemplateView>require(root, R.ResourceId.app_native),
                BindingViews.<LinearLayout>require(root, R.ResourceId.layout1),
                BindingViews.<LinearLayout>require(root, R.ResourceId.layout2),
                BindingViews.<RecyclerView>require(root, R.ResourceId.rv_1),
                BindingViews.<RecyclerView>require(root, R.ResourceId.rv_2),
                BindingViews.<View>require(root, R.ResourceId.status_layout),
                BindingViews.<TextView>require(root, R.ResourceId.tv_cancel),
                BindingViews.<TextView>require(root, R.ResourceId.tv_later),
                BindingViews.<TextView>require(root, R.ResourceId.tv_title),
                BindingViews.<TextView>require(root, R.ResourceId.tv_uninstall),
                BindingViews.<TextView>require(root, R.ResourceId.tv_want_uninstall));
    }
}
