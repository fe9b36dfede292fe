/*
 * Sends one HTTP request and wraps what came back in an HttpResponse. execute applies the timeouts
 * and the caller's headers, writes the body if there is one, then collects the status, one value
 * per response header and, on a 200 only, the whole body through readAll, and ends with a short
 * summary line. The connection is opened per call and disconnected in every case, so the same
 * HttpRequest can be executed again.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request for one url; {@link #execute()} sends it over a plain HttpURLConnection (GET, or POST
 * when there is a body).
 */
public class HttpRequest {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a slow server gets up to 15
     * s to connect and again up to 15 s for each read.
     */
    public static final int TIMEOUT = 15000;

    public final String url;
    public final Map<String, String> headers;
    public final byte[] body;

    public HttpRequest(String url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Reads the whole body on 200; on another status the data is null. Connection problems throw.
     */
    public HttpResponse execute() throws IOException {
        final long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // An empty array still counts as a body, so it is sent as a POST with no bytes.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            final int code = connection.getResponseCode();
            final String message = connection.getResponseMessage();
            Map<String, String> responseHeaders = new HashMap<>();
            // The status line appears under a null key in getHeaderFields, and the null check
            // drops it; for a repeated header such as several Set-Cookie lines, only the first
            // value is kept.
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    responseHeaders.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            byte[] data = null;
            // Any other status, including other 2xx codes, leaves data null and puts 0B in the
            // summary.
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    data = readAll(in);
                }
            }
            final long time = System.currentTimeMillis() - start;
            final int length = data == null ? 0 : data.length;
            // For example, a GET that got 404 after 120 ms gives "GET <url> 404 0B 120ms".
            final String info = (body == null ? "GET " : "POST ") + url + " " + code + " " + length + "B " + time + "ms";
            return new HttpResponse(code, message, data, responseHeaders, info);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1. It does not close the stream, which
     * the caller does, and an empty stream yields an empty array rather than null.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
