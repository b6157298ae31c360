/*
 * Receives play, skip-forward and cancel requests from playback controls.
 */
package app.editor3;

public interface PlaybackCallback {
    void cancel();

    void onPlay();

    void onSkipForward();
}
