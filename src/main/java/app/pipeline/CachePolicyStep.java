/*
 * Picks where a request's lookup starts from its cache policy: the memory cache if enabled,
 * otherwise the disk cache if enabled, otherwise the network. Each branch hands exactly one new
 * step to request.proceed and then returns.
 */
package app.pipeline;

import app.api.CachePolicy;
import app.core.Request;

/**
 * 自定义缓存策略,
 */
public class CachePolicyStep extends BaseStep
{
    @Override
    public String getName()
    {
        return "cache_policy";
    }

    @Override
    public void execute(Request request)
    {
        final CachePolicy cachePolicy = request.getCachePolicy();
        // A null policy, or one with both caches disabled, falls through to NetRequestStep.
        if (cachePolicy != null)
        {
            Step nextStep;
            if (cachePolicy.isMemoryCacheEnabled())
            {
                nextStep = new MemoryCacheStep();
                request.proceed(nextStep);
                return;
            }
            else if (cachePolicy.isDiskCacheEnabled())
            {
                nextStep = new DiskCacheStep();
                request.proceed(nextStep);
                return;
            }
        }
        final Step nextStep = new NetRequestStep();
        request.proceed(nextStep);
    }
}
