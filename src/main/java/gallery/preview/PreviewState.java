package gallery.preview;

/**
 * Mutable holder passed to PreviewViewModel; visible starts false.
 */
public final class PreviewState {
    public boolean visible;
    /** The gallery's last resource to preview, with its source's check (GalleryViewModel.updateResources hands it here). */
    public kotlin.Pair<app.gallery3.ValidationResult, app.gallery3.MediaSource2> shown;

    public void invoke(kotlin.Pair<app.gallery3.ValidationResult, app.gallery3.MediaSource2> shown) {
        this.shown = shown;
    }
}
