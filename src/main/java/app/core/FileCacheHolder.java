/*
 * Holds one non-null FileCache; the constructor throws NullPointerException on null.
 */
package app.core;

public final class FileCacheHolder {
    public final FileCache cache;

    public FileCacheHolder(FileCache cache) {
        cache.getClass();
        this.cache = cache;
    }
}
