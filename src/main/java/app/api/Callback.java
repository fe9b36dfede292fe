package app.api;

import app.core.Result;

/**
 * Called on the engine's worker thread once per request.
 */
public interface Callback {
    void onSuccess(Result<?> result);

    /**
     * Carries the same three values a Failure holds.
     */
    void onFailure(int code, String message, Throwable throwable);
}
