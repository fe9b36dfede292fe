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

    /** R.ResourceId.bottom_layout */
    @NonNull
    public final LinearLayout bottomLayout;

    /** R.ResourceId.bottom_line */
    @NonNull
    public final View bottomLine;

    /** R.ResourceId.btn_back */
    @NonNull
    public final TextView btnBack;

    /** R.ResourceId.content_layout */
    @NonNull
    public final FrameLayout contentLayout;

    /** R.ResourceId.empty_layout */
    @NonNull
    public final LinearLayout emptyLayout;

    /** R.ResourceId.iv_recycle_bin */
    @NonNull
    public final TextView ivRecycleBin;

    /** R.ResourceId.native_ad_container */
    @NonNull
    public final TemplateView nativeAdContainer;

    /** R.ResourceId.scan_progress */
    @NonNull
    public final ProgressBar scanProgress;

    /** R.ResourceId.title_bar */
    @NonNull
    public final LinearLayout titleBar;

    /** R.ResourceId.tv_scan_desc */
    @NonNull
    public final TextView tvScanDesc;

    /** R.ResourceId.tv_title */
    @NonNull
    public final TextView tvTitle;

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

    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        btnBack.setOnClickListener(listener);
        ivRecycleBin.setOnClickListener(listener);
    }

    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanBinding bind(@NonNull View root) {
        return new ActivityScanBinding(root,
                BindingViews.<LinearLayout>require(root, R.ResourceId.bottom_layout),
                BindingViews.<View>require(root, R.ResourceId.bottom_line),
                BindingViews.<TextView>require(root, R.ResourceId.btn_back),
                BindingViews.<FrameLayout>require(root, R.ResourceId.content_layout),
                BindingViews.<LinearLayout>require(root, R.ResourceId.empty_layout),
                BindingViews.<TextView>require(root, R.ResourceId.iv_recycle_bin),
                BindingViews.<TemplateView>require(root, R.ResourceId.native_ad_container),
                BindingViews.<ProgressBar>require(root, R.ResourceId.scan_progress),
                BindingViews.<LinearLayout>require(root, R.ResourceId.title_bar),
                BindingViews.<TextView>require(root, R.ResourceId.tv_scan_desc),
                BindingViews.<TextView>require(root, R.ResourceId.tv_title));
    }
}
