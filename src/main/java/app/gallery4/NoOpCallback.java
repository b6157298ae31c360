package app.gallery4;

/**
 * A GalleryCallback with no overrides. Share INSTANCE wherever a callback is required.
 */
public final class NoOpCallback extends GalleryCallback {
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
