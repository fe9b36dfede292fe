// Part of the stand-in for the XPopup library (com.github.li-xiaojun:XPopup, not served by any
// registry reachable here): the options of one popup, held in the popup's field popupInfo and in
// XPopup.Builder.popupInfo.
package com.lxj.xpopup.core;

public class PopupInfo {

    /** Built-in popups (the confirm popup) close themselves after a button was handled. */
    public Boolean autoDismiss = true;
    /** A touch outside the popup's layout closes the popup. */
    public Boolean dismissOnTouchOutside = true;
    /** Back closes the popup, when the popup's own onBackPressed() did not take the key. */
    public Boolean dismissOnBackPressed = true;
    /** The screen behind the popup is darkened. */
    public Boolean hasShadowBg = true;
    /** The screen behind the popup is blurred (Android 12 and later). */
    public Boolean hasBlurBg = false;
    /** Dark colours for built-in looks; the confirm popup takes its colours from its layout. */
    public boolean isDarkTheme = false;
    /** The popup is destroyed when it is dismissed (its lifecycle ends and its observers go). */
    public boolean isDestroyOnDismiss = false;
}
