/*
 * Keeps the video preview player and the shared PreviewState for the preview screen. Passing null
 * for either throws NullPointerException at construction.
 */
package gallery.preview;

import androidx.lifecycle.ViewModel;

import app.audio3.VideoPreviewPlayer;

public final class PreviewViewModel extends ViewModel {
    public final VideoPreviewPlayer source;
    public final PreviewState state;

    public PreviewViewModel(VideoPreviewPlayer source, PreviewState state) {
        super();
        source.getClass();
        state.getClass();
        this.source = source;
        this.state = state;
    }
}
