package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Binding of layout activity_photo_recovery_new: each field is the layout's view with the id named beside it.
 */
public class ActivityPhotoRecoveryNewBinding extends ViewDataBinding {

    /** R.ResourceId.app_back */
    @NonNull
    public final TextView d;

    /** R.ResourceId.app_native */
    @NonNull
    public final TemplateView e;

    /** R.ResourceId.bg_load_or_recovery */
    @NonNull
    public final LinearLayout g;

    /** R.ResourceId.cl_list */
    @NonNull
    public final LinearLayout h;

    /** R.ResourceId.iv_scan */
    @NonNull
    public final TextView l;

    /** R.ResourceId.lav_scan */
    @NonNull
    public final ProgressBar m;

    /** R.ResourceId.rv_photos */
    @NonNull
    public final RecyclerView n;

    /** R.ResourceId.rv_sort */
    @NonNull
    public final RecyclerView o;

    /** R.ResourceId.sb_date */
    @NonNull
    public final SeekBar p;

    /** R.ResourceId.status_layout */
    @NonNull
    public final View q;

    /** R.ResourceId.tv_recovery_tip */
    @NonNull
    public final TextView v;

    /** R.ResourceId.tv_recyc_tip_1 */
    @NonNull
    public final TextView w;

    /** R.ResourceId.tv_recyc_tip_2 */
    @NonNull
    public final TextView x;

    /** R.ResourceId.tv_title */
    @NonNull
    public final TextView y;

    protected ActivityPhotoRecoveryNewBinding(@NonNull View root, @NonNull TextView d, @NonNull TemplateView e, @NonNull LinearLayout g, @NonNull LinearLayout h, @NonNull TextView l, @NonNull ProgressBar m, @NonNull RecyclerView n, @NonNull RecyclerView o, @NonNull SeekBar p, @NonNull View q, @NonNull TextView v, @NonNull TextView w, @NonNull TextView x, @NonNull TextView y) {
        super(root);
        this.d = d;
        this.e = e;
        this.g = g;
        this.h = h;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
    }

    @NonNull
    public static ActivityPhotoRecoveryNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoRecoveryNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_photo_recovery_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoRecoveryNewBinding bind(@NonNull View root) {
        return new ActivityPhotoRecoveryNewBinding(root,
                BindingViews.<TextView>require(root, R.ResourceId.app_back),
                BindingViews.<TemplateView>require(root, R.ResourceId.app_native),
                BindingViews.<LinearLayout>require(root, R.ResourceId.bg_load_or_recovery),
                BindingViews.<LinearLayout>require(root, R.ResourceId.cl_list),
                BindingViews.<TextView>require(root, R.ResourceId.iv_scan),
                BindingViews.<ProgressBar>require(root, R.ResourceId.lav_scan),
                BindingViews.<RecyclerView>require(root, R.ResourceId.rv_photos),
                BindingViews.<RecyclerView>require(root, R.ResourceId.rv_sort),
                BindingViews.<SeekBar>require(root, R.ResourceId.sb_date),
                BindingViews.<View>require(root, R.ResourceId.status_layout),
                BindingViews.<TextView>require(root, R.ResourceId.tv_recovery_tip),
                BindingViews.<TextView>require(root, R.ResourceId.tv_recyc_tip_1),
                BindingViews.<TextView>require(root, R.ResourceId.tv_recyc_tip_2),
                BindingViews.<TextView>require(root, R.ResourceId.tv_title));
    }
}
