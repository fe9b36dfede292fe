/*
 * Looks up a decoded image in the memory cache by request key, but only in BITMAP and AUTO modes,
 * so RAW requests skip the lookup. A miss or a skipped lookup passes to RawCacheStep. A hit
 * succeeds directly with rawImage false.
 */
package app.pipeline;

import app.api.DecodeMode;
import app.core.Request;

/**
 * 从内存获取图片
 */
public class MemoryCacheStep extends BaseStep {
    @Override
    public String getName() {
        return "memory_cache";
    }

    @Override
    public void execute(Request request) {
        // 从内存中读取bitmap或raw
        final DecodeMode mode = request.getDecodeMode();
        Object image = null;
        if (mode == DecodeMode.BITMAP || mode == DecodeMode.AUTO) {
            String key = request.getKey();
            image = request.getEngine().getMemoryCache(request.getCachePolicy()).get(key);
        }
        if (image == null) {
            Step nextStep = new RawCacheStep();
            request.proceed(nextStep);
        } else {
            // Cache hits carry no response, so success callbacks get null headers.
            Step nextStep = new SuccessStep<Object>(image, null, false);
            request.proceed(nextStep);
        }
    }
}
