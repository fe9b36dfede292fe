package app.pipeline;

import app.core.Engine;
import app.core.Request;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 检测重复请求步骤
 */
public class CheckDuplicateStep extends BaseStep {
    @Override
    public String getName() {
        return "check_duplicate";
    }

    /**
     * Requests sharing a queue key share one list; only the first proceeds and later ones wait to
     * be notified by the success or failure step.
     */
    @Override
    public void execute(Request request) {
        String requestKey = request.getQueueKey();
        Engine engine = request.getEngine();
        Map<String, List<Request>> queue = engine.getPendingRequests();
        List<Request> pendingQueue;
        synchronized (queue) {
            pendingQueue = queue.get(requestKey);
            if (pendingQueue == null) {
                pendingQueue = new LinkedList<>();
                queue.put(requestKey, pendingQueue);
            }
        }
        // Adding to the list and the size check happen under the list lock so exactly one request
        // sees a size of 1; it proceeds after the lock is released, so duplicates can join meanwhile.
        boolean first;
        synchronized (pendingQueue) {
            pendingQueue.add(request);
            queue.put(requestKey, pendingQueue);
            // 只有第一个请求继续执行，重复的请求等待结果
            first = pendingQueue.size() <= 1;
        }
        if (first) {
            Step nextStep = new CachePolicyStep();
            request.proceed(nextStep);
        }
    }

}
