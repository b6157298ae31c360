package cache;

import android.util.LruCache;

/** An in-memory cache of at most maxSize entries, emptied when memory runs low. */
public final class SizedCache implements TrimmableCache {
    public final LruCache<Object, Object> entries;

    public SizedCache(int maxSize) {
        entries = new LruCache<>(maxSize);
        CacheRegistry.INSTANCE.register(this);
    }

    @Override
    public final void trim() {
        entries.evictAll();
    }
}
