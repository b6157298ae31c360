/*
 * One SizedCache, built with 20000 at class initialisation, shared process-wide by MediaSource
 * lookups.
 */
package app.media;

import cache.CacheRegistry;
import cache.SizedCache;

public abstract class MediaCache {
    public static final SizedCache cache;

    static {
        CacheRegistry registry = CacheRegistry.INSTANCE;
        cache = new SizedCache(20000);
    }
}
