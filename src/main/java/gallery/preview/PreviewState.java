package gallery.preview;

/**
 * Mutable holder passed to PreviewViewModel; visible starts false.
 */
public final class PreviewState {
    public boolean visible;
}
