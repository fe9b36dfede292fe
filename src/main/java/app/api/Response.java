package app.api;

import java.util.Map;

/**
 * An HTTP answer: status code and message, the body as data (a byte[] on success, or the
 * Throwable that ended the transfer), the response headers and a one-line summary.
 */
public interface Response {
    int getCode();

    String getMessage();

    /**
     * Check the type before casting: a byte[] or a Throwable.
     */
    Object getData();

    Map<String, String> getHeaders();

    String getInfo();
}
