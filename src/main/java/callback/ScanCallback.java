package callback;

/**
 * The scanning dialog's two outcomes: confirmed (view the results) or dismissed (keep scanning in
 * the background).
 */
public interface ScanCallback {
    void onConfirm();

    void onDismiss();
}
