/*
 * Holds typed references to eleven views of activity_scan and wires one click listener to the back
 * button and the recycle-bin view. inflate builds the tree, bind resolves each id under the root,
 * and the constructor stores the results in final fields.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Binding of layout activity_scan: each field is the layout's view with the id named beside it.
 * setOnClickListener gives one listener to the layout's clickable views.
 */
public class ActivityScanBinding extends ViewDataBinding {

    /** R.id.bottom_layout */
    @NonNull
    public final LinearLayout bottomLayout;

    /** R.id.bottom_line */
    @NonNull
    public final View bottomLine;

    /** R.id.btn_back */
    @NonNull
    public final TextView btnBack;

    /** R.id.content_layout */
    @NonNull
    public final FrameLayout contentLayout;

    /** R.id.empty_layout */
    @NonNull
    public final LinearLayout emptyLayout;

    /** R.id.iv_recycle_bin */
    @NonNull
    public final TextView ivRecycleBin;

    /** R.id.native_ad_container */
    @NonNull
    public final TemplateView nativeAdContainer;

    /** R.id.scan_progress */
    @NonNull
    public final ProgressBar scanProgress;

    /** R.id.title_bar */
    @NonNull
    public final LinearLayout titleBar;

    /** R.id.tv_scan_desc */
    @NonNull
    public final TextView tvScanDesc;

    /** R.id.tv_title */
    @NonNull
    public final TextView tvTitle;

    /**
     * Called by bind with views already found; super keeps root as the binding root that getRoot
     * returns.
     */
    protected ActivityScanBinding(@NonNull View root, @NonNull LinearLayout bottomLayout, @NonNull View bottomLine, @NonNull TextView btnBack, @NonNull FrameLayout contentLayout, @NonNull LinearLayout emptyLayout, @NonNull TextView ivRecycleBin, @NonNull TemplateView nativeAdContainer, @NonNull ProgressBar scanProgress, @NonNull LinearLayout titleBar, @NonNull TextView tvScanDesc, @NonNull TextView tvTitle) {
        super(root);
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.btnBack = btnBack;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.ivRecycleBin = ivRecycleBin;
        this.nativeAdContainer = nativeAdContainer;
        this.scanProgress = scanProgress;
        this.titleBar = titleBar;
        this.tvScanDesc = tvScanDesc;
        this.tvTitle = tvTitle;
    }

    /**
     * The same listener serves both views, so it tells them apart by the clicked view's id;
     * passing null removes it from both. Only these two of the bound views get it.
     */
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        btnBack.setOnClickListener(listener);
        ivRecycleBin.setOnClickListener(listener);
    }

    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not turned into LayoutParams
        // until a caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root, while a non-null parent
        // still shapes its LayoutParams. Attaching is done by hand below and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so both paths share one lookup.
        return bind(root);
    }

    @NonNull
    public static ActivityScanBinding bind(@NonNull View root) {
        // Arguments follow the constructor order. bottomLayout, emptyLayout and titleBar are all
        // LinearLayouts, and btnBack, ivRecycleBin, tvScanDesc and tvTitle are all TextViews, so a
        // swap would compile but mismatch.
        return new ActivityScanBinding(root,
                BindingViews.<LinearLayout>require(root, R.id.bottom_layout),
                BindingViews.<View>require(root, R.id.bottom_line),
                BindingViews.<TextView>require(root, R.id.btn_back),
                BindingViews.<FrameLayout>require(root, R.id.content_layout),
                BindingViews.<LinearLayout>require(root, R.id.empty_layout),
                BindingViews.<TextView>require(root, R.id.iv_recycle_bin),
                BindingViews.<TemplateView>require(root, R.id.native_ad_container),
                BindingViews.<ProgressBar>require(root, R.id.scan_progress),
                BindingViews.<LinearLayout>require(root, R.id.title_bar),
                BindingViews.<TextView>require(root, R.id.tv_scan_desc),
                BindingViews.<TextView>require(root, R.id.tv_title));
    }
}
