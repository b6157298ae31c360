package cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The caches that memory pressure empties: each registers itself here, and MemoryTrimCallbacks trims
 * every one of them under the lock.
 */
public final class CacheRegistry {
    public static final CacheRegistry INSTANCE = new CacheRegistry();
    public static final Object lock = new Object();
    public static final List<TrimmableCache> caches = new ArrayList<>();

    private CacheRegistry() {
    }

    public final void register(TrimmableCache cache) {
        synchronized (lock) {
            caches.add(cache);
        }
    }
}
