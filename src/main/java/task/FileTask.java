package task;

/**
 * Work handed to {@link executor.TaskExecutor}; {@link #run()} runs on a worker thread and may
 * throw, which the executor reports to the task's error consumer.
 *
 * @param <T> the kind of item the task works on
 */
public abstract class FileTask<T> {
    /**
     * Blocking work belongs here, since it runs off the main thread.
     */
    public abstract void run();
}
