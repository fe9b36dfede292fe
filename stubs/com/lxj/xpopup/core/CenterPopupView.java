// Stand-in for XPopup's CenterPopupView (com.github.li-xiaojun:XPopup, not served by any registry
// reachable here): a popup whose layout sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addImplView(View implView) {
        super.addImplView(implView);
        if (implView != null) {
            ((FrameLayout.LayoutParams) implView.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }
}
