/*
 * Responds to system memory-pressure callbacks by calling trim() on every cache in CacheRegistry
 * once the trim level reaches TRIM_MEMORY_RUNNING_LOW. Configuration changes and onLowMemory do no
 * work beyond a null check.
 */
package app.modules;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.Iterator;

import cache.CacheRegistry;
import cache.TrimmableCache;

public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        // Calling getClass() throws NullPointerException on a null configuration; the value is
        // otherwise unused.
        configuration.getClass();
    }

    @Override // android.content.ComponentCallbacks2, android.content.ComponentCallbacks
    public final void onLowMemory() {
    }

    @Override // android.content.ComponentCallbacks2
    public final void onTrimMemory(int level) {
        // Every level from TRIM_MEMORY_RUNNING_LOW up trims the caches.
        // TRIM_MEMORY_RUNNING_MODERATE (5) does not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            // The whole walk holds CacheRegistry.lock, so code that locks on the same object
            // cannot change the list mid-iteration.
            synchronized (CacheRegistry.lock) {
                Iterator it = CacheRegistry.caches.iterator();
                while (it.hasNext()) {
                    ((TrimmableCache) it.next()).trim();
                }
            }
        }
    }
}
