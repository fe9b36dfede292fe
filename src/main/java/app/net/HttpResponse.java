/*
 * Carries the result of HttpRequest.execute through the Response interface: the status code and
 * message, the body (a byte array after a 200, otherwise null), the first value of each header and
 * the summary line, which toString also shows. Every field is set once, in the constructor.
 */
package app.net;

import java.util.Map;

import app.api.Response;

public class HttpResponse implements Response {
    public final int code;
    public final String message;
    public final Object data;
    public final Map<String, String> headers;
    public final String info;

    public HttpResponse(int code, String message, Object data, Map<String, String> headers, String info) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.headers = headers;
        this.info = info;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "HttpResponse{" + info + ", message=" + message + "}";
    }
}
