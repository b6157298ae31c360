package app.gallery4;

/**
 * The empty gallery state: nothing matched. Share INSTANCE wherever it is published.
 */
public final class NoOpCallback extends GalleryState {
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
