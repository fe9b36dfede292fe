/*
 * Turns image bytes into a Bitmap using the decoder the engine picks for the request. A decoded
 * bitmap goes to SuccessStep and is then stored in the memory cache under the request key. A null
 * bitmap or any thrown Throwable goes through fail. There, the presence of a Response decides
 * between refetching from the network and ending in FailedStep.
 */
package app.pipeline;

import android.graphics.Bitmap;
import app.api.Response;
import app.core.Engine;
import app.core.Request;
import app.decode.Decoder;

/**
 * 解码bitmap
 */
public class DecodeStep extends BaseStep {

    public byte[] data;
    /**
     * Null when the bytes came from the raw or disk cache. It chooses the failure route in fail
     * and supplies the headers SuccessStep reports.
     */
    public Response response;

    public DecodeStep(byte[] data, Response response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public String getName() {
        return "decode";
    }

    /**
     * With no response the bytes came from a cache, so a decode failure retries from the network
     * rather than reporting an error.
     */
    public final void fail(int code, String message, Throwable throwable, Request request) {
        if (response == null) {
            Step nextStep = new NetRequestStep();
            request.proceed(nextStep);
        } else {
            Step failedStep = new FailedStep(code, message, throwable);
            request.proceed(failedStep);
        }
    }


    @Override
    public void execute(Request request) {
        final Engine engine = request.getEngine();
        final Decoder decoder = engine.getDecoder(request);
        try
        {
            Bitmap bitmap = decoder.decode(data);
            if (bitmap != null) {
                Step nextStep = new SuccessStep<>(bitmap, response, false);
                request.proceed(nextStep);

                // 保存图片到内存中去
                final String key = request.getKey();
                // The bitmap is cached only after the success step has been handed to proceed. It
                // is keyed by the request key, not the file key used by the raw and disk caches.
                engine.getMemoryCache(request.getCachePolicy()).put(key, bitmap);
            } else {
                fail(1002, "decode failed bitmap null", null, request);
            }
        } catch (Throwable e) { // 解码失败
            // Throwable is caught, so errors as well as exceptions from decode take the fail path
            // with code 1002.
            fail(1002, "decode failed:" + e.getMessage(), e, request);
        }

    }

}
