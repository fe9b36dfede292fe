package app.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU cache bounded by bytes (Bitmap byte count or byte[] length). A size of 0 or less stores
 * nothing, for requests whose policy turns memory caching off.
 */
public class MemoryCache<V> {
    public final LruCache<String, V> cache;

    public MemoryCache(int maxBytes) {
        if (maxBytes <= 0) {
            // With no cache, get always misses and put does nothing.
            cache = null;
            return;
        }
        cache = new LruCache<String, V>(maxBytes) {
            @Override
            protected int sizeOf(String key, V value) {
                if (value instanceof Bitmap) {
                    // At least 1, so an empty value still counts against the bound.
                    return Math.max(1, ((Bitmap) value).getByteCount());
                }
                if (value instanceof byte[]) {
                    return Math.max(1, ((byte[]) value).length);
                }
                // Any other type counts as 1 against the byte bound.
                return 1;
            }
        };
    }

    public V get(String key) {
        if (cache == null || key == null) {
            return null;
        }
        return cache.get(key);
    }

    public void put(String key, V value) {
        // Null keys and values are ignored, since LruCache rejects them.
        if (cache == null || key == null || value == null) {
            return;
        }
        cache.put(key, value);
    }
}
