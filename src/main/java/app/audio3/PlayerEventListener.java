/*
 * Forwards ExoPlayer events from a VideoPreviewPlayer to that player's listener and first-frame
 * callback. Those fields are read at each event, so values assigned after registration are still
 * used, and null ones are skipped.
 */
package app.audio3;

import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import app.effects7.PlaybackListener;

public final class PlayerEventListener implements Player.Listener {

    public final VideoPreviewPlayer player;

    public PlayerEventListener(VideoPreviewPlayer player) {
        this.player = player;
    }

    /**
     * Every error is logged; if a listener is set, it also gets the PlaybackException through
     * onPlaybackStateChanged.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        PlaybackListener playbackListener;
        Log.w("ExoPreviewVideoPlayer", "onPlayerError ", error);
        playbackListener = this.player.listener;
        if (playbackListener != null) {
            playbackListener.onPlaybackStateChanged(error);
        }
    }

    /**
     * Calls the listener's onPlaybackEnded first and then onFirstFrame, each only when it is not
     * null.
     */
    @Override
    public final void onRenderedFirstFrame() {
        PlaybackListener playbackListener;
        playbackListener = this.player.listener;
        if (playbackListener != null) {
            playbackListener.onPlaybackEnded();
        }
        if (this.player.onFirstFrame != null) {
            this.player.onFirstFrame.invoke();
        }
    }
}
