/*
 * Shows one guide page holding a full-screen native ad and a next button. onViewCreated offsets
 * the button by the status-bar height and wires it to the host's showNext. It also asks AdsUtil to
 * load the first ad bean configured for "all_native" into the page's TemplateFullView, tagged
 * "guide_full_native". The fragment must be attached to a GuideActivity, because the next click
 * casts to it.
 */
package com.game.humpbackwhale.recover.files.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.GuideActivity;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.google.android.ads.nativetemplates.TemplateFullView;

public class GuideFullNativeFragment extends Fragment {

    public Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept as an Activity for AdsUtil and for the cast in onNextClick.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_full_native, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView nextButton = view.findViewById(R.id.guide_next);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nextButton.getLayoutParams();
        // Pushes the button below the value from BarUtils.getStatusBarHeight() by using it as the top margin; the layout
        // params must be MarginLayoutParams or the cast throws.
        layoutParams.topMargin = BarUtils.getStatusBarHeight();
        nextButton.setLayoutParams(layoutParams);

        nextButton.setOnClickListener(this::onNextClick);

        TemplateFullView templateView = view.findViewById(R.id.nativeFullView);

        AdsUtil adsUtil = AdsUtil.getInstance(activity);

        // Loading starts each time the view is created, and the fragment keeps no reference to the
        // template view or the ad afterwards.
        adsUtil.loadFullNativeAd(activity, templateView, adsUtil.getFirstAdBean("all_native"), null, "guide_full_native");
    }

    public final void onNextClick(View view) {
        ((GuideActivity) activity).showNext();
    }
}
