/*
 * Owns a ByteBuffer cache capped at a fifth of the maximum heap, measured in KiB, and empties it
 * whenever the registry asks for a trim.
 */
package com.fenriro.sdk.ve.media;

import cache.CacheRegistry;
import cache.TrimmableCache;

public final class MemoryPressureHandler implements TrimmableCache {
    public final SizedLruCache cache;

    public MemoryPressureHandler() {
        cache = new SizedLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 5), 0);
        CacheRegistry.INSTANCE.register(this);
    }

    @Override
    public final void trim() {
        cache.evictAll();
    }
}
