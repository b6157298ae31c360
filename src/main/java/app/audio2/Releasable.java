package app.audio2;

/**
 * Holders of resources that need explicit release.
 */
public interface Releasable {

    /**
     * Release all occupied resources. Call this method after the object is no longer needed.
     */
    void release();
}
