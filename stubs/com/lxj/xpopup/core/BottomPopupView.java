// Stand-in for XPopup's BottomPopupView (com.github.li-xiaojun:XPopup, not served by any registry
// reachable here): a popup whose layout sits at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addImplView(View implView) {
        // This stub has no drag to close, unlike the library's BottomPopupView.
        super.addImplView(implView);
        if (implView != null) {
            ((FrameLayout.LayoutParams) implView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}
