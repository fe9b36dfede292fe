package app.model;

/**
 * State of a file scan as the scan screen reports it: still scanning or not, the message shown and
 * the number of files found.
 */
public class ScanResult {
    public final boolean isScanning;
    public final String message;
    public final int count;

    /**
     * All fields are final, so every change of scan state needs a new ScanResult.
     */
    public ScanResult(boolean isScanning, String message, int count) {
        this.isScanning = isScanning;
        this.message = message;
        this.count = count;
    }
}
