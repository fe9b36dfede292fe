package listener;

import android.app.Dialog;

/**
 * Confirm / cancel of a dialog. Popups call the plain forms; builder dialogs pass their dialog,
 * which goes on to the plain forms unless overridden.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();

    /**
     * Overriding only the plain form is enough, because builder dialogs still reach it through
     * here.
     */
    default void onConfirm(Dialog dialog) {
        onConfirm();
    }

    default void onCancel(Dialog dialog) {
        onCancel();
    }
}
