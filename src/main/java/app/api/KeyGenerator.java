package app.api;

import app.core.Request;

/**
 * The key names the decoded result (memory cache, duplicate queue); the file key names the bytes
 * (raw and disk caches).
 */
public interface KeyGenerator {
    String generateKey(Request request);

    /**
     * Engine's default hashes the url for both keys, so they are equal.
     */
    String generateFileKey(Request request);
}
