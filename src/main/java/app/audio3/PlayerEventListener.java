package app.audio3;

import android.util.Log;

import player.common.ErrorResponseException;
import player.common.SurfaceSizeCallback;

import app.effects7.PlaybackListener;

/**
 * Forwards player events to whatever listener the preview player holds at that moment.
 */
public final class PlayerEventListener implements SurfaceSizeCallback {

    public final VideoPreviewPlayer player;

    public PlayerEventListener(VideoPreviewPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPlayerError(ErrorResponseException error) {
        PlaybackListener playbackListener;
        Log.w("ExoPreviewVideoPlayer", "onPlayerError ", error);
        // The listener is read on each event, so one set later still receives events; when it is
        // null, the error is only logged.
        playbackListener = this.player.listener;
        if (playbackListener != null) {
            playbackListener.onPlaybackStateChanged(error);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        PlaybackListener playbackListener;
        playbackListener = this.player.listener;
        if (playbackListener != null) {
            // The first rendered frame is reported through onPlaybackEnded.
            playbackListener.onPlaybackEnded();
        }
    }
}
