/*
 * Keeps typed references to the eight views of activity_save_progress. inflate builds the view
 * tree, bind looks each id up under the root, and the constructor just stores the results.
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
 * Binding of layout activity_save_progress: each field is the layout's view with the id named beside it.
 */
public class ActivitySaveProgressBinding extends ViewDataBinding {

    /** R.id.ad_loading_view */
    @NonNull
    public final FrameLayout adLoadingView;

    /** R.id.btn_back */
    @NonNull
    public final TextView btnBack;

    /** R.id.btn_start */
    @NonNull
    public final TextView btnStart;

    /** R.id.native_ad_container */
    @NonNull
    public final TemplateView nativeAdContainer;

    /** R.id.progress_bar */
    @NonNull
    public final ProgressBar progressBar;

    /** R.id.progress_layout */
    @NonNull
    public final LinearLayout progressLayout;

    /** R.id.start_layout */
    @NonNull
    public final LinearLayout startLayout;

    /** R.id.tv_progress */
    @NonNull
    public final TextView tvProgress;

    /**
     * Only stores the views; no lookup or listener happens here, so it expects views that bind
     * already found.
     */
    protected ActivitySaveProgressBinding(@NonNull View root, @NonNull FrameLayout adLoadingView, @NonNull TextView btnBack, @NonNull TextView btnStart, @NonNull TemplateView nativeAdContainer, @NonNull ProgressBar progressBar, @NonNull LinearLayout progressLayout, @NonNull LinearLayout startLayout, @NonNull TextView tvProgress) {
        super(root);
        this.adLoadingView = adLoadingView;
        this.btnBack = btnBack;
        this.btnStart = btnStart;
        this.nativeAdContainer = nativeAdContainer;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.startLayout = startLayout;
        this.tvProgress = tvProgress;
    }

    @NonNull
    public static ActivitySaveProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate with no parent and no attach. The root gets no parent
        // LayoutParams, so its layout_ size attributes are left for whoever attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySaveProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself; the parent only shapes
        // its LayoutParams. When attachToParent is true the parent must not be null, or addView
        // fails.
        View root = inflater.inflate(R.layout.activity_save_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySaveProgressBinding bind(@NonNull View root) {
        // Argument order must match the constructor. btnBack, btnStart and tvProgress are all
        // TextViews, and progressLayout and startLayout are both LinearLayouts, so a swap compiles
        // yet binds the wrong views.
        return new ActivitySaveProgressBinding(root,
                BindingViews.<FrameLayout>require(root, R.id.ad_loading_view),
                BindingViews.<TextView>require(root, R.id.btn_back),
                BindingViews.<TextView>require(root, R.id.btn_start),
                BindingViews.<TemplateView>require(root, R.id.native_ad_container),
                BindingViews.<ProgressBar>require(root, R.id.progress_bar),
                BindingViews.<LinearLayout>require(root, R.id.progress_layout),
                BindingViews.<LinearLayout>require(root, R.id.start_layout),
                BindingViews.<TextView>require(root, R.id.tv_progress));
    }
}
