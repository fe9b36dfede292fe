package app.pipeline;

import app.core.Request;

/**
 * 从原始共享内存请求图片文件数据
 */
public class RawCacheStep extends BaseStep {
    @Override
    public String getName() {
        return "raw_cache";
    }

    /**
     * A raw byte miss falls through to the disk cache; a hit is re-examined for image type with no
     * response.
     */
    @Override
    public void execute(Request request) {
        final byte[] data = request.getEngine().getRawCache(request.getCachePolicy()).get(request.getFileKey());
        if (data == null)
        {
            Step nextStep = new DiskCacheStep();
            request.proceed(nextStep);
        }
        else
        {
            Step nextStep = new ImageTypeStep(data,null);
            request.proceed(nextStep);
        }
    }
}
