/*
 * Ends a request with an error. It records a Failure on the request, then reports the code,
 * message and throwable to the callback of each request waiting under the same queue key. It then
 * empties that list and removes it from the engine's pending map. If no list exists for the key,
 * only this request's callback is told.
 */
package app.pipeline;

import app.api.Callback;
import app.core.Engine;
import app.core.Failure;
import app.core.Request;
import java.util.List;
import java.util.Map;

/**
 * 加载图片失败步骤
 */
public class FailedStep extends BaseStep {

    public int code;
    public String message;
    public Throwable throwable;

    public FailedStep(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public String getName() {
        return "failed";
    }

    /**
     * Requests without a callback are skipped silently.
     */
    public final void notifyFailure(Request request) {
        Callback callback = request.getCallback();
        if (callback != null) {
            callback.onFailure(code, message, throwable);
        }
    }


    @Override
    public void execute(Request request) {
        Failure failure = new Failure(code, message, throwable);
        // Only the request that reached this step gets the Failure set on it; waiting duplicates
        // receive only the callback.
        request.setFailure(failure);
        // 取出本地队列里面的
        String requestKey = request.getQueueKey();
        Engine engine = request.getEngine();
        Map<String, List<Request>> queue = engine.getPendingRequests();
        List<Request> pendingQueue = queue.get(requestKey);
        if (pendingQueue == null) {
            notifyFailure(request);
        } else {
            // Holding the list lock keeps CheckDuplicateStep from appending while callbacks run. A
            // request arriving after the removal creates a fresh list and runs the pipeline again.
            synchronized (pendingQueue) {
                for (Request waiting : pendingQueue) {
                    notifyFailure(waiting);
                }
                pendingQueue.clear();
                queue.remove(requestKey);//删除
            }
        }
    }

}
