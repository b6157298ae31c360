package app.effects7;

import app.errors.ErrorResponseException;

/**
 * No method has a default, so implementers must provide all three callbacks.
 */
public interface PlaybackListener {

    void onPositionChanged(long j);

    void onPlaybackStateChanged(ErrorResponseException playbackState);

    void onPlaybackEnded();
}
