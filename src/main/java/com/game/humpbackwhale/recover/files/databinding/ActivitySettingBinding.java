/*
 * Holds typed references to five views of activity_setting and gives one click listener to four
 * ids that have no field of their own. inflate builds the tree and bind resolves every field under
 * the root.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout activity_setting: each field is the layout's view with the id named beside it.
 * setOnClickListener gives one listener to the layout's clickable views.
 */
public class ActivitySettingBinding extends ViewDataBinding {

    /** R.id.iv_notification_switch */
    @NonNull
    public final ImageView ivNotificationSwitch;

    /** R.id.subscription_layout */
    @NonNull
    public final LinearLayout subscriptionLayout;

    /** R.id.title_bar */
    @NonNull
    public final LinearLayout titleBar;

    /** R.id.toolbar */
    @NonNull
    public final Toolbar toolbar;

    /** R.id.tv_version */
    @NonNull
    public final TextView tvVersion;

    /**
     * Stores the five views bind found; the root stays the binding root for getRoot.
     */
    protected ActivitySettingBinding(@NonNull View root, @NonNull ImageView ivNotificationSwitch, @NonNull LinearLayout subscriptionLayout, @NonNull LinearLayout titleBar, @NonNull Toolbar toolbar, @NonNull TextView tvVersion) {
        super(root);
        this.ivNotificationSwitch = ivNotificationSwitch;
        this.subscriptionLayout = subscriptionLayout;
        this.titleBar = titleBar;
        this.toolbar = toolbar;
        this.tvVersion = tvVersion;
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // The four clickable ids are looked up under getRoot on each call; the shared listener
        // tells them apart by view id, and null removes it from all four. ivNotificationSwitch is
        // a field but gets no listener here; setting_notification_switch does.
        BindingViews.require(getRoot(), R.id.setting_btn).setOnClickListener(listener);
        BindingViews.require(getRoot(), R.id.setting_feedback).setOnClickListener(listener);
        BindingViews.require(getRoot(), R.id.setting_share).setOnClickListener(listener);
        BindingViews.require(getRoot(), R.id.setting_notification_switch).setOnClickListener(listener);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and no attach; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned and parent only supplies
        // LayoutParams; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View root) {
        // Arguments must match the constructor order; subscriptionLayout and titleBar are both
        // LinearLayouts, so swapping them would still compile.
        return new ActivitySettingBinding(root,
                BindingViews.<ImageView>require(root, R.id.iv_notification_switch),
                BindingViews.<LinearLayout>require(root, R.id.subscription_layout),
                BindingViews.<LinearLayout>require(root, R.id.title_bar),
                BindingViews.<Toolbar>require(root, R.id.toolbar),
                BindingViews.<TextView>require(root, R.id.tv_version));
    }
}
