// Part of the stand-in for the XPopup library (com.github.li-xiaojun:XPopup, not served by any
// registry reachable here).
package com.lxj.xpopup.interfaces;

/** Runs when the cancel button of a confirm popup is clicked. */
public interface OnCancelListener {
    void onCancel();
}
