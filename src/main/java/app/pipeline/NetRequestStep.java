/*
 * Fetches the request's URL through the engine's HttpClient, sending the request's headers and
 * body. On HTTP 200 the body bytes and response go to ImageTypeStep. A background task is then
 * submitted that copies the bytes into the raw and/or disk cache, as the cache policy allows. Any
 * other status is logged and ends in FailedStep with the response's code and message. Any
 * Throwable during the work ends in FailedStep with code 1004.
 */
package app.pipeline;

import app.api.CachePolicy;
import app.api.HttpClient;
import app.api.Response;
import app.core.Engine;
import app.core.Request;
import app.net.HttpRequest;
import java.net.HttpURLConnection;

/**
 * 进行网络数据请求步骤
 */
public class NetRequestStep extends BaseStep {

    @Override
    public String getName() {
        return "net_request";
    }


    private void fail(int code, String failReason, Throwable throwable, Request request) {
        Step failedStep = new FailedStep(code, failReason, throwable);
        request.proceed(failedStep);
    }

    @Override
    public void execute(final Request request) {
        final Engine engine = request.getEngine();
        final HttpClient client = engine.getHttpClient();
        // Set before the call, so the request is marked as not from cache even when the fetch
        // fails.
        request.setFromCache(false);
        try {
            final HttpRequest req = new HttpRequest(request.getUrl(), request.getRequestHeaders(), request.getRequestBody());
            final Response response = client.execute(req);
            final int code = response.getCode();
            request.setResponseInfo(response.getInfo());
            // Only 200 counts as success; other 2xx codes such as 204 take the failure path.
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                final byte[] data = (byte[]) response.getData();
                // The response is passed on so later steps see a network origin: headers
                // are available and decode failures are reported instead of retried.
                Step nextStep = new ImageTypeStep(data, response);
                request.proceed(nextStep);
                // 保存数据到内存 / 磁盘
                // 开启异步任务，进行保存
                engine.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        final String key = request.getFileKey();
                        final CachePolicy cachePolicy = request.getCachePolicy();
                        // The policy is read when the task runs; a null policy skips both caches.
                        if (cachePolicy == null) return;
                        if (cachePolicy.isMemoryCacheEnabled())
                        {
                            engine.getRawCache(request.getCachePolicy()).put(key, data);
                        }
                        if (cachePolicy.isDiskCacheEnabled())
                        {
                            engine.getDiskCache(request.getCachePolicy()).put(key, data);
                        }
                    }
                });
            } else {
                final String errorInfo = String.valueOf(response);
                engine.getLogger().log(errorInfo);
                final Object object = response.getData();
                // The response data can carry the error: a Throwable there becomes the failure's
                // cause, and anything else gives a null cause.
                final Throwable throwable = (object instanceof Throwable) ? (Throwable) object : null;
                fail(code, response.getMessage(), throwable, request);
            }
        } catch (Throwable throwable) { // 网络问题，
            // This also catches exceptions from building the request, the client call, the body
            // cast, and the proceed and submit calls.
            fail(1004, "net request failed!", throwable, request);
        }
    }

}
