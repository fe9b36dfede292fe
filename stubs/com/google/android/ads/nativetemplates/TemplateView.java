// Stand-in for Google's native-ad templates (the googleads-mobile-android-native-templates source
// module as customised by the project; no registry serves it): TemplateView, a FrameLayout showing a
// native ad in a template layout (R.layout.gnt_native_main unless setTemplateType picks another).
// The template holds a ViewGroup with the id native_view; setNativeAd puts the ad's headline and
// call to action in it, records the ad's impression, and reports a click on it as the ad's click.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    private int templateType = R.layout.gnt_native_main;
    private View templateRoot;
    private View adContent;
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateTemplate();
    }

    /** Switches to another template layout, keeping the ad shown. */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
        removeView(templateRoot);
        inflateTemplate();
        if (nativeAd != null) {
            showAd();
        }
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        showAd();
        nativeAd.recordImpression();
    }

    /** The template is first in the frame, under anything added later. */
    private void inflateTemplate() {
        templateRoot = LayoutInflater.from(getContext()).inflate(templateType, this, false);
        addView(templateRoot, 0);
        onTemplateInflated(templateRoot);
        adContent = null;
        applyStyles();
    }

    /** Lets a subclass lay out the template's root. */
    protected void onTemplateInflated(View templateRoot) {
    }

    private ViewGroup adView() {
        return templateRoot.findViewById(R.id.native_view);
    }

    private void applyStyles() {
        if (styles != null && styles.getMainBackgroundColor() != null) {
            adView().setBackground(styles.getMainBackgroundColor());
        }
    }

    private void showAd() {
        ViewGroup adView = adView();
        if (adContent != null) {
            adView.removeView(adContent);
        }
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(8);
        content.setPadding(padding, padding, padding, padding);

        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(headline);

        TextView callToAction = new TextView(context);
        callToAction.setText(nativeAd.getCallToAction());
        callToAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        callToAction.setPadding(0, padding, 0, 0);
        content.addView(callToAction);

        NativeAd ad = nativeAd;
        content.setOnClickListener(v -> ad.performClick());
        adView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContent = content;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
