package task;

/**
 * Receives the throwable that ended a task.
 */
public interface ErrorConsumer<T> {
    /**
     * Implementations get the throwable itself rather than a message, so the cause stays
     * available.
     */
    void accept(T t);
}
