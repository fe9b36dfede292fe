package app.core;

import java.util.Map;

import app.api.CachePolicy;
import app.api.Callback;
import app.api.DecodeMode;
import app.pipeline.Step;

/**
 * One load of a url through the engine's steps. Keys are filled by GenerateKeyStep; requests with
 * the same queue key share one load.
 */
public class Request {
    public final Engine engine;
    public final String url;
    public final CachePolicy cachePolicy;
    public final DecodeMode decodeMode;
    public final Callback callback;
    public Map<String, String> requestHeaders;
    public byte[] requestBody;
    /**
     * key and fileKey stay null until GenerateKeyStep runs.
     */
    public String key;
    public String fileKey;
    public int dataLength;
    /**
     * Stays true unless the network step runs.
     */
    public boolean fromCache = true;
    public String responseInfo;
    public Failure failure;

    /**
     * A null decode mode means AUTO; a null cache policy skips every cache.
     */
    public Request(Engine engine, String url, CachePolicy cachePolicy, DecodeMode decodeMode, Callback callback) {
        this.engine = engine;
        this.url = url;
        this.cachePolicy = cachePolicy;
        this.decodeMode = decodeMode == null ? DecodeMode.AUTO : decodeMode;
        this.callback = callback;
    }

    /**
     * Runs the next step on the current thread.
     */
    public void proceed(Step step) {
        // Logged before every step as "url -> step name".
        engine.getLogger().log(url + " -> " + step.getName());
        // The step runs on the calling thread; a step that calls proceed nests the calls.
        step.execute(this);
    }

    public Engine getEngine() {
        return engine;
    }

    public String getUrl() {
        return url;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public DecodeMode getDecodeMode() {
        return decodeMode;
    }

    public Callback getCallback() {
        return callback;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public byte[] getRequestBody() {
        return requestBody;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * The same url may be loaded as bytes and as a bitmap at once, so the mode is part of the queue key.
     */
    public String getQueueKey() {
        // For example, key "abc" with BITMAP gives "abc_BITMAP"; before keys are generated it
        // gives "null_AUTO" or similar.
        return key + "_" + decodeMode.name();
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(String responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setFailure(Failure failure) {
        this.failure = failure;
    }
}
