package app.api;

/**
 * Byte store kept across runs; {@link #get} returns null on a miss.
 */
public interface DiskCache {
    Object get(String key);

    /**
     * FileDiskCache ignores a null key or null data.
     */
    void put(String key, byte[] data);
}
