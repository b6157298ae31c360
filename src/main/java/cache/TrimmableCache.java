package cache;

/** A cache that lets go of its entries when the system runs low on memory. */
public interface TrimmableCache {
    void trim();
}
