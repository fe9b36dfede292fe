package callback;

/**
 * Told when the user chooses to leave the app from the exit dialog.
 */
public interface ExitListener {
    void onExit();
}
