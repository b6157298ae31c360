package app.media;

public abstract class MediaCache {
    public static final s7.MemoryCache cache;

    static {
        s7.CacheRegistry registry = s7.CacheRegistry.INSTANCE;
        // One cache shared by every MediaSource for last-modified and length values.
        cache = new s7.MemoryCache(20000);
    }
}
