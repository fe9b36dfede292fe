/*
 * Declares the pluggable HTTP transport through which the engine executes requests.
 */
package app.api;

import app.net.HttpRequest;

public interface HttpClient {
    Response execute(HttpRequest request) throws Exception;
}
