/*
 * Holds typed references to the fourteen views of activity_photo_recovery_new. inflate creates the
 * view tree, bind finds every view under its root, and the protected constructor only stores what
 * bind found.
 */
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

    /** R.id.app_back */
    @NonNull
    public final TextView appBack;

    /** R.id.app_native */
    @NonNull
    public final TemplateView appNative;

    /** R.id.bg_load_or_recovery */
    @NonNull
    public final LinearLayout bgLoadOrRecovery;

    /** R.id.cl_list */
    @NonNull
    public final LinearLayout clList;

    /** R.id.iv_scan */
    @NonNull
    public final TextView ivScan;

    /** R.id.lav_scan */
    @NonNull
    public final ProgressBar lavScan;

    /** R.id.rv_photos */
    @NonNull
    public final RecyclerView rvPhotos;

    /** R.id.rv_sort */
    @NonNull
    public final RecyclerView rvSort;

    /** R.id.sb_date */
    @NonNull
    public final SeekBar sbDate;

    /** R.id.status_layout */
    @NonNull
    public final View statusLayout;

    /** R.id.tv_recovery_tip */
    @NonNull
    public final TextView tvRecoveryTip;

    /** R.id.tv_recyc_tip_1 */
    @NonNull
    public final TextView tvRecycTip1;

    /** R.id.tv_recyc_tip_2 */
    @NonNull
    public final TextView tvRecycTip2;

    /** R.id.tv_title */
    @NonNull
    public final TextView tvTitle;

    /**
     * Each field is final and set once here; super keeps root as the binding root that getRoot
     * returns.
     */
    protected ActivityPhotoRecoveryNewBinding(@NonNull View root, @NonNull TextView appBack, @NonNull TemplateView appNative, @NonNull LinearLayout bgLoadOrRecovery, @NonNull LinearLayout clList, @NonNull TextView ivScan, @NonNull ProgressBar lavScan, @NonNull RecyclerView rvPhotos, @NonNull RecyclerView rvSort, @NonNull SeekBar sbDate, @NonNull View statusLayout, @NonNull TextView tvRecoveryTip, @NonNull TextView tvRecycTip1, @NonNull TextView tvRecycTip2, @NonNull TextView tvTitle) {
        super(root);
        this.appBack = appBack;
        this.appNative = appNative;
        this.bgLoadOrRecovery = bgLoadOrRecovery;
        this.clList = clList;
        this.ivScan = ivScan;
        this.lavScan = lavScan;
        this.rvPhotos = rvPhotos;
        this.rvSort = rvSort;
        this.sbDate = sbDate;
        this.statusLayout = statusLayout;
        this.tvRecoveryTip = tvRecoveryTip;
        this.tvRecycTip1 = tvRecycTip1;
        this.tvRecycTip2 = tvRecycTip2;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityPhotoRecoveryNewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root element's layout_ attributes get no LayoutParams from a
        // container; the caller attaches the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoRecoveryNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's root rather than the
        // parent; a given parent still supplies matching LayoutParams. Asking to attach with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_photo_recovery_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so both paths go through the same lookups.
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoRecoveryNewBinding bind(@NonNull View root) {
        // Arguments must follow the constructor's parameter order. Same-typed neighbours such as
        // rvPhotos and rvSort, or the six TextViews, would still compile if swapped but would
        // point fields at the wrong views.
        return new ActivityPhotoRecoveryNewBinding(root,
                BindingViews.<TextView>require(root, R.id.app_back),
                BindingViews.<TemplateView>require(root, R.id.app_native),
                BindingViews.<LinearLayout>require(root, R.id.bg_load_or_recovery),
                BindingViews.<LinearLayout>require(root, R.id.cl_list),
                BindingViews.<TextView>require(root, R.id.iv_scan),
                BindingViews.<ProgressBar>require(root, R.id.lav_scan),
                BindingViews.<RecyclerView>require(root, R.id.rv_photos),
                BindingViews.<RecyclerView>require(root, R.id.rv_sort),
                BindingViews.<SeekBar>require(root, R.id.sb_date),
                BindingViews.<View>require(root, R.id.status_layout),
                BindingViews.<TextView>require(root, R.id.tv_recovery_tip),
                BindingViews.<TextView>require(root, R.id.tv_recyc_tip_1),
                BindingViews.<TextView>require(root, R.id.tv_recyc_tip_2),
                BindingViews.<TextView>require(root, R.id.tv_title));
    }
}
