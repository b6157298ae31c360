package recording;

import app.player.TrackPlayer;

/**
 * One layer of the recorded picture and its source.
 */
public final class TrackWrapper {
    public final TrackPlayer source;

    public TrackWrapper(TrackPlayer source) {
        this.source = source;
    }
}
