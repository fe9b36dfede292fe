package callback;

/**
 * Told when a previewed file is to be recovered: its position in the list, its type and its path.
 */
public interface RecoverCallback {
    void onRecover(int position, String type, String filePath);
}
