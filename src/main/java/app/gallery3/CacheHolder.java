/*
 * Holds a size-bounded LRU cache with a 10 * 1024 * 1024 limit and registers itself with
 * CacheRegistry as a trimmable cache when constructed.
 */
package app.gallery3;

import cache.CacheRegistry;
import cache.TrimmableCache;

public final class CacheHolder implements TrimmableCache {
    public final com.fenriro.sdk.ve.media.SizedLruCache cache = new com.fenriro.sdk.ve.media.SizedLruCache(10 * 1024 * 1024, 1);

    public CacheHolder() {
        CacheRegistry.INSTANCE.register(this);
    }

    @Override
    public final void trim() {
    }
}
