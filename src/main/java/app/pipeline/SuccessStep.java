/*
 * Finishes a request successfully. It builds a Result around the loaded value and delivers it to
 * the callback of each request waiting under the same queue key. It then empties that list and
 * drops it from the engine's pending map. With no list for the key, only this request's callback
 * is called. Headers come from the response when present, so cache hits report null headers.
 */
package app.pipeline;

import app.api.Callback;
import app.api.Response;
import app.core.Engine;
import app.core.Request;
import app.core.Result;
import java.util.List;
import java.util.Map;

/**
 * 加载图片成功步骤
 */
public class SuccessStep<T> extends BaseStep
{
    public T result;
    public Response response;
    public boolean rawImage;

    public SuccessStep(T result, Response response, boolean rawImage)
    {
        this.result = result;
        this.response = response;
        this.rawImage = rawImage;
    }

    @Override
    public String getName()
    {
        return "success";
    }

    private void notifySuccess(Request request)
    {
        Callback callback = request.getCallback();
        if (callback != null)
        {
            // Each waiting request gets its own Result, built against that request, but all share
            // the same result value and headers.
            Result<T> output = new Result<>(0);
            output.headers = getHeaders();
            callback.onSuccess(output.build(request, result));
        }
    }

    public final Map<String, String> getHeaders()
    {
        Map<String, String> headers = null;
        if (response != null)
        {
            headers = response.getHeaders();
        }
        return headers;
    }

    @Override
    public void execute(Request request)
    {
        String requestKey = request.getQueueKey();
        Engine engine = request.getEngine();
        Map<String, List<Request>> queue = engine.getPendingRequests();
        List<Request> pendingQueue = queue.get(requestKey);
        if (pendingQueue == null)
        {
            notifySuccess(request);
        }
        else
        {
            // The list lock stops CheckDuplicateStep from adding duplicates during notification. A
            // request that arrives after removal starts a new list and loads again.
            synchronized (pendingQueue)
            {
                for (Request req : pendingQueue)
                {
                    notifySuccess(req);
                }
                pendingQueue.clear();
                queue.remove(requestKey);//删除
            }
        }
    }

}
