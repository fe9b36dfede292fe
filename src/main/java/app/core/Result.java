package app.core;

import java.util.Map;

/**
 * What a request produced: a Bitmap or the raw bytes, with the response headers (null for a cache
 * hit).
 */
public class Result<T> {
    public final int code;
    public Map<String, String> headers;
    public T data;
    public String url;
    public String key;
    public int dataLength;
    public boolean fromCache;
    public String responseInfo;

    public Result(int code) {
        this.code = code;
    }

    /**
     * Copies the request's url, key, data length, cache flag and info onto this result and returns
     * it. Headers are not touched here and keep whatever was assigned.
     */
    public Result<T> build(Request request, T data) {
        this.data = data;
        this.url = request.getUrl();
        this.key = request.getKey();
        this.dataLength = request.getDataLength();
        this.fromCache = request.isFromCache();
        this.responseInfo = request.getResponseInfo();
        return this;
    }

    public T getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
