package executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import task.ErrorConsumer;
import task.FileTask;
import task.ResultConsumer;

/**
 * Runs {@link FileTask}s off the main thread. {@link #execute(FileTask)} returns a {@link Job} on
 * which the caller then registers its consumers. When the task ends, the error consumers run if it
 * threw, otherwise the success consumers, and then the complete consumers in both cases, on the
 * worker thread. A consumer registered after the task has ended runs on a worker thread too, in
 * the order registered, so none is missed and none overtakes what the task already handed to
 * another thread (a registering main thread would run it before the posts the task made).
 */
public class TaskExecutor {

    public final ExecutorService executorService;

    /**
     * @param threads the pool size; 0 or less gives a pool that grows as needed
     */
    public TaskExecutor(int threads) {
        // A fixed pool also runs the late consumers, so they wait for a free thread.
        executorService = threads <= 0 ? Executors.newCachedThreadPool() : Executors.newFixedThreadPool(threads);
    }

    public Job execute(final FileTask<?> task) {
        // The job exists before the task is queued, so consumers may be added at any time after
        // execute returns. Those added after the end take the late path.
        final Job job = new Job(executorService);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    task.run();
                } catch (Throwable t) {
                    error = t;
                }
                job.finish(error);
            }
        });
        return job;
    }

    public static final class Job {
        private final Object lock = new Object();
        private final Executor lateRunner;
        private final List<Runnable> lateConsumers = new ArrayList<>();
        private final List<ErrorConsumer<Throwable>> errorConsumers = new ArrayList<>();
        private final List<ResultConsumer<Void>> successConsumers = new ArrayList<>();
        private final List<ResultConsumer<Void>> completeConsumers = new ArrayList<>();
        private boolean finished;
        private Throwable error;

        Job(Executor lateRunner) {
            this.lateRunner = lateRunner;
        }

        public Job onError(ErrorConsumer<Throwable> consumer) {
            synchronized (lock) {
                if (!finished) {
                    errorConsumers.add(consumer);
                } else if (error != null) {
                    // A late consumer runs only when its outcome matches. An error consumer added
                    // after a success is never called, and a success consumer added after a
                    // failure is never called either.
                    runLate(() -> consumer.accept(error));
                }
            }
            return this;
        }

        public Job onSuccess(ResultConsumer<Void> consumer) {
            synchronized (lock) {
                if (!finished) {
                    successConsumers.add(consumer);
                } else if (error == null) {
                    runLate(() -> consumer.accept(null));
                }
            }
            return this;
        }

        public Job onComplete(ResultConsumer<Void> consumer) {
            synchronized (lock) {
                if (!finished) {
                    completeConsumers.add(consumer);
                } else {
                    runLate(() -> consumer.accept(null));
                }
            }
            return this;
        }

        /**
         * Called under the lock: queues a consumer registered after the end, and starts a worker
         * for the queue when it was empty. The worker runs the queue in order under the lock.
         */
        private void runLate(Runnable consumer) {
            lateConsumers.add(consumer);
            // A single worker drains the queue, and later additions join it while it is pending.
            // The loop reads the size on each step. A consumer that registers another on this job
            // re-enters the lock, and the new one runs in the same pass.
            if (lateConsumers.size() == 1) {
                lateRunner.execute(() -> {
                    synchronized (lock) {
                        for (int i = 0; i < lateConsumers.size(); i++) {
                            lateConsumers.get(i).run();
                        }
                        lateConsumers.clear();
                    }
                });
            }
        }

        /**
         * Holds the lock while the consumers run, so a consumer registered meanwhile runs only
         * after them and the order error / success, then complete, is kept.
         */
        void finish(Throwable throwable) {
            synchronized (lock) {
                error = throwable;
                // finished is set before the consumers run. A consumer that registers on this job
                // from inside one of them is therefore queued, and runs after these.
                finished = true;
                if (throwable != null) {
                    for (ErrorConsumer<Throwable> consumer : errorConsumers) {
                        consumer.accept(throwable);
                    }
                } else {
                    for (ResultConsumer<Void> consumer : successConsumers) {
                        consumer.accept(null);
                    }
                }
                for (ResultConsumer<Void> consumer : completeConsumers) {
                    consumer.accept(null);
                }
                errorConsumers.clear();
                successConsumers.clear();
                completeConsumers.clear();
            }
        }
    }
}
