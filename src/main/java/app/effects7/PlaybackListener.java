/*
 * Receives playback position updates in milliseconds, ExoPlayer playback exceptions and the
 * end-of-playback signal.
 */
package app.effects7;

import com.google.android.exoplayer2.PlaybackException;

public interface PlaybackListener {

    void onPositionChanged(long positionMs);

    void onPlaybackStateChanged(PlaybackException playbackState);

    void onPlaybackEnded();
}
