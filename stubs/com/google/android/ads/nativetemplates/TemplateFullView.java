// Stand-in for Google's native-ad templates (the googleads-mobile-android-native-templates source
// module as customised by the project; no registry serves it): TemplateFullView, the project's
// full-screen TemplateView: the template fills the whole view.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TemplateFullView extends TemplateView {

    public TemplateFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTemplateInflated(View templateRoot) {
        ViewGroup.LayoutParams params = templateRoot.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        templateRoot.setLayoutParams(params);
    }
}
