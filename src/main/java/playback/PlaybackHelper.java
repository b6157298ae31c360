package playback;

import app.editor3.BasePlaybackViewModel;

/**
 * The playback pause under the helper name that the template editor's event handler calls (EditorEventHandler's
 * seek to a board item): the view model's own pause, BasePlaybackViewModel.pausePlayback.
 */
public final class PlaybackHelper {
    private PlaybackHelper() {
    }

    public static void pausePlayback(BasePlaybackViewModel viewModel) {
        BasePlaybackViewModel.pausePlayback(viewModel);
    }
}
