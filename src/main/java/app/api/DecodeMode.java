package app.api;

/**
 * RAW hands the bytes through, BITMAP decodes or fails, AUTO decodes images and hands other bytes
 * through.
 */
public enum DecodeMode {
    /**
     * Constant names go into the queue key, so each mode queues separately.
     */
    RAW,
    BITMAP,
    AUTO
}
