/*
 * Builds load data for URL models with a network timeout. It accepts every model and casts it to
 * UrlModel. When a ModelCache is present, it swaps the URL for an equal cached instance or caches
 * the new one. The fetcher, l_2, receives the URL and the timeout read from the options.
 */
package loader;

import com.bumptech.glide.load.data.l_2;

import java.util.ArrayDeque;

import cache.LruCache;

import modelcache.ModelCache;

import options.Option;
import options.Options;

import models.LoadData;
import models.ModelKey;
import models.ModelLoader;
import models.ModelLruCache;
import models.UrlModel;

public final class TimeoutModelLoader implements ModelLoader {
    /**
     * Defaults to 2500 whenever the options give no value for this key.
     */
    public static final Option TIMEOUT = Option.create(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final ModelCache modelCache;

    public TimeoutModelLoader(ModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final boolean handles(Object obj) {
        // Claims every model. buildLoadData casts to UrlModel, so any other type throws
        // ClassCastException.
        return true;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        UrlModel url = (UrlModel) obj;
        ModelCache modelCache = this.modelCache;
        if (modelCache != null) {
            LruCache modelCache2 = (ModelLruCache) modelCache.cache;
            ModelKey key = ModelKey.obtain(url);
            Object cached = modelCache2.get(key);
            ArrayDeque arrayDeque = ModelKey.pool;
            synchronized (arrayDeque) {
                // The lookup key goes back to the shared pool, under its lock, as soon as the
                // lookup is done.
                arrayDeque.offer(key);
            }
            UrlModel cachedUrl = (UrlModel) cached;
            if (cachedUrl == null) {
                // A fresh key is taken for the stored entry because the lookup key was just
                // returned to the pool for reuse.
                modelCache2.put(ModelKey.obtain(url), url);
            } else {
                // An equal cached URL replaces the incoming one, so repeated loads share a single
                // instance.
                url = cachedUrl;
            }
        }
        int intValue = (Integer) options.get(TIMEOUT);
        return new LoadData(url, new l_2(url, intValue));
    }
}
