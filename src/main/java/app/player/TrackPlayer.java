/*
 * Declares a releasable player that reports its source and type, plays, stops, seeks, adds sinks
 * at a position and returns draw data.
 */
package app.player;

import app.audio.encode.AudioSink;
import app.audio.encode.AudioSource;
import app.audio2.Releasable;
import app.overlay.PiPSource;

public interface TrackPlayer extends Releasable {
    AudioSource getSource();
    PiPSource getType();

    void play();
    void seekTo(long msPosition);
    void addTrack(AudioSink audioSink, long msPosition);

    PictureInPictureDrawData update();
    void stop();
}
