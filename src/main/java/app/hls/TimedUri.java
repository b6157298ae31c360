/*
 * Immutable holder of a URI, a time and a track index. The constructor takes the track index first
 * and the URI last.
 */
package app.hls;

import android.net.Uri;

@SuppressWarnings("all")
public final class TimedUri {
    public final Uri uri;
    public final long timeUs;
    public final int trackIndex;
    public TimedUri(int trackIndex, long timeUs, Uri uri) {
        this.uri = uri;
        this.timeUs = timeUs;
        this.trackIndex = trackIndex;
    }
}
