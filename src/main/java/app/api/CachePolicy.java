package app.api;

/**
 * Which caches a request may read and fill: the memory caches (bitmap and raw bytes) and the disk
 * cache.
 */
public class CachePolicy {
    public final boolean memoryCacheEnabled;
    public final boolean diskCacheEnabled;

    /**
     * Both flags are fixed once built; Engine treats a null policy as one with both caches off.
     */
    public CachePolicy(boolean memoryCacheEnabled, boolean diskCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.diskCacheEnabled = diskCacheEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }
}
