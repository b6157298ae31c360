/*
 * Holds one static SizedCache sized 5000 that DurationExtractor uses to store durations of content
 * URIs; it is built when this class first loads.
 */
package app.audio2;

import cache.CacheRegistry;
import cache.SizedCache;

public abstract class DurationCache {

    public static final int DURATION_CACHE_SIZE = 5000;

    public static final SizedCache durationCache;
    static {
        // Reading the field initializes the registry first.
        CacheRegistry cacheRegistry = CacheRegistry.INSTANCE;
        durationCache = new SizedCache(DURATION_CACHE_SIZE);

    }
}
