package task;

/**
 * Receives a task's result (null for a task without one).
 */
public interface ResultConsumer<T> {
    /**
     * Implementations must accept null, which tasks without a result pass.
     */
    void accept(T t);
}
