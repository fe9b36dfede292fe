/*
 * Reads the request's bytes from the disk cache under the file key. A missing disk cache or a miss
 * goes to NetRequestStep. A hit goes to ImageTypeStep with no response and is also copied into the
 * raw cache, where RawCacheStep looks under the same file key.
 */
package app.pipeline;

import app.api.DiskCache;
import app.core.Request;

/**
 * 从磁盘取出图片
 */
public class DiskCacheStep extends BaseStep {
    @Override
    public String getName() {
        return "disk_cache";
    }

    @Override
    public void execute(Request request) {
        // 只管获取磁盘里图片,
        final String key = request.getFileKey();
        final DiskCache diskCache = request.getEngine().getDiskCache(request.getCachePolicy());
        if (diskCache == null) {
            Step nextStep = new NetRequestStep();
            request.proceed(nextStep);
            return;
        }
        // The cast expects the disk cache to hold byte arrays; any other stored type throws
        // ClassCastException.
        final byte[] data = (byte[]) diskCache.get(key);
        if (data == null) {
            Step nextStep = new NetRequestStep();
            request.proceed(nextStep);
        } else {
            Step nextStep = new ImageTypeStep(data, null);
            request.proceed(nextStep);
            // 保存数据到内存中
            request.getEngine().getRawCache(request.getCachePolicy()).put(key, data);
        }
    }


}
