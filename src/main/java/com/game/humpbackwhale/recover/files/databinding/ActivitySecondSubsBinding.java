/*
 * Holds typed references to three views of activity_second_subs and attaches one click listener to
 * two further ids, btnClose and subs_free, that have no field.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout activity_second_subs: each field is the layout's view with the id named beside it.
 * setOnClickListener gives one listener to the layout's clickable views.
 */
public class ActivitySecondSubsBinding extends ViewDataBinding {

    /** R.id.title_bar */
    @NonNull
    public final FrameLayout titleBar;

    /** R.id.tv_free_content */
    @NonNull
    public final TextView tvFreeContent;

    /** R.id.tv_week_price */
    @NonNull
    public final TextView tvWeekPrice;

    /**
     * Only stores the three views bind found; the root is kept as the binding root for getRoot.
     */
    protected ActivitySecondSubsBinding(@NonNull View root, @NonNull FrameLayout titleBar, @NonNull TextView tvFreeContent, @NonNull TextView tvWeekPrice) {
        super(root);
        this.titleBar = titleBar;
        this.tvFreeContent = tvFreeContent;
        this.tvWeekPrice = tvWeekPrice;
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // These views have no field, so each call looks them up under getRoot again. One listener
        // serves both, told apart by view id, and null clears both.
        BindingViews.require(getRoot(), R.id.btnClose).setOnClickListener(listener);
        BindingViews.require(getRoot(), R.id.subs_free).setOnClickListener(listener);
    }

    @NonNull
    public static ActivitySecondSubsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes stay unresolved until the caller attaches
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySecondSubsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root; attaching with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_second_subs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySecondSubsBinding bind(@NonNull View root) {
        return new ActivitySecondSubsBinding(root,
                BindingViews.<FrameLayout>require(root, R.id.title_bar),
                BindingViews.<TextView>require(root, R.id.tv_free_content),
                BindingViews.<TextView>require(root, R.id.tv_week_price));
    }
}
