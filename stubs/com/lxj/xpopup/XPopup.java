// Part of the stand-in for the XPopup library (com.github.li-xiaojun:XPopup, not served by any
// registry reachable here): XPopup.Builder, which holds the options of the popup to build and
// builds the confirm popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    /**
     * Options go straight into popupInfo; the library's Builder sets them with chained calls such
     * as hasShadowBg(Boolean).
     */
    public static class Builder {

        public final Context context;
        /** The options given to the popup built here. */
        public final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A confirm popup with a title, a content text and cancel and confirm buttons. layoutId
         * is a layout holding TextViews with the ids tv_title, tv_content, tv_cancel and
         * tv_confirm. Nothing is shown until show() is called on it.
         */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                          boolean isHideCancel, int layoutId) {
            ConfirmPopupView popup = new ConfirmPopupView(context, layoutId);
            popup.setTitleContent(title, content);
            popup.setCancelText(cancelText);
            popup.setConfirmText(confirmText);
            popup.setListener(confirmListener, cancelListener);
            popup.isHideCancel = isHideCancel;
            popup.popupInfo = popupInfo;
            return popup;
        }
    }
}
