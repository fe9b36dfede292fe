/*
 * Runs each Request through a chain of steps on a three-thread pool: load() submits it, and the
 * steps, starting with GenerateKeyStep, pull caches, key generator, HTTP client, decoder and
 * logger from this object. The request's CachePolicy picks between the real caches and zero-size
 * caches, or no disk cache. pendingRequests is shared by all worker threads, so that steps can
 * group requests with the same queue key.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.CachePolicy;
import app.api.DiskCache;
import app.api.HttpClient;
import app.api.KeyGenerator;
import app.decode.Decoder;
import app.net.HttpRequest;
import app.pipeline.GenerateKeyStep;

/**
 * Holds what the steps share: the queue of waiting requests, the caches, key generator, HTTP
 * client, decoder, worker threads and logger. {@link #load(Request)} starts a request.
 */
public class Engine {
    public static final String TAG = "Engine";

    public interface Logger {
        void log(String message);
    }

    /**
     * Single calls are synchronized, but a check-then-add over several calls must hold the map's
     * own lock.
     */
    public final Map<String, List<Request>> pendingRequests = Collections.synchronizedMap(new HashMap<String, List<Request>>());
    public final MemoryCache<Bitmap> memoryCache;
    public final MemoryCache<byte[]> rawCache;
    /**
     * Size 0 makes MemoryCache keep no LruCache, so these two store nothing and always miss.
     */
    public final MemoryCache<Bitmap> noMemoryCache = new MemoryCache<>(0);
    public final MemoryCache<byte[]> noRawCache = new MemoryCache<>(0);
    public final DiskCache diskCache;
    /**
     * Callbacks run on these three threads, and at most three requests progress at once.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Key and file key are both the MD5 of the url, so headers and body never change a key, and
     * the two keys are equal by default.
     */
    public KeyGenerator keyGenerator = new KeyGenerator() {
        @Override
        public String generateKey(Request request) {
            return md5(request.getUrl());
        }

        @Override
        public String generateFileKey(Request request) {
            return md5(request.getUrl());
        }
    };
    public HttpClient httpClient = new HttpClient() {
        @Override
        public app.api.Response execute(HttpRequest request) throws Exception {
            return request.execute();
        }
    };
    public Decoder decoder = Decoder.DEFAULT;
    public Logger logger = new Logger() {
        @Override
        public void log(String message) {
            Log.d(TAG, message);
        }
    };

    /**
     * Bitmaps get an eighth of the heap, raw bytes 4 MB; the disk cache lives in the app's cache dir.
     */
    public Engine(Context context) {
        // Example: a 256 MB heap limit gives a 32 MB bitmap cache. The min keeps the cast from
        // overflowing int.
        int maxMemory = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        this.memoryCache = new MemoryCache<>(maxMemory);
        this.rawCache = new MemoryCache<>(4 * 1024 * 1024);
        // The "pipeline" directory is created by FileDiskCache on its first write.
        this.diskCache = new FileDiskCache(new File(context.getCacheDir(), "pipeline"));
    }

    /**
     * Runs the steps on a worker thread, starting with key generation.
     */
    public void load(final Request request) {
        // Returns at once. submit captures any exception from the steps in the unused Future, so
        // it is neither logged nor reported.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                request.proceed(new GenerateKeyStep());
            }
        });
    }

    public static String md5(String text) {
        try {
            // String.valueOf turns a null url into "null", which is then hashed. %032x pads to 32
            // hex digits, leading zeros included.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 is unavailable, the key is the hex hashCode, at most 8 characters long.
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }

    public Map<String, List<Request>> getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Without a policy allowing memory caching, a cache that stores nothing.
     */
    public MemoryCache<Bitmap> getMemoryCache(CachePolicy cachePolicy) {
        // A null policy counts as memory caching off.
        return cachePolicy != null && cachePolicy.isMemoryCacheEnabled() ? memoryCache : noMemoryCache;
    }

    public MemoryCache<byte[]> getRawCache(CachePolicy cachePolicy) {
        return cachePolicy != null && cachePolicy.isMemoryCacheEnabled() ? rawCache : noRawCache;
    }

    /**
     * Null unless the policy allows disk caching.
     */
    public DiskCache getDiskCache(CachePolicy cachePolicy) {
        return cachePolicy != null && cachePolicy.isDiskCacheEnabled() ? diskCache : null;
    }

    public Decoder getDecoder(Request request) {
        // The request is ignored: every request gets the same decoder.
        return decoder;
    }

    public KeyGenerator getKeyGenerator() {
        return keyGenerator;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Logger getLogger() {
        return logger;
    }
}
