/*
 * Holds a failed request's code, message and cause, the same three values Callback.onFailure
 * takes.
 */
package app.core;

public class Failure {
    public final int code;
    public final String message;
    public final Throwable throwable;

    public Failure(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }
}
