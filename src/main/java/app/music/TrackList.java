/*
 * Wraps a caller-supplied ArrayList of tracks; the list is stored as given, not copied.
 */
package app.music;

import java.util.ArrayList;

public final class TrackList {
    public final ArrayList tracks;

    public TrackList(ArrayList arrayList) {
        this.tracks = arrayList;
    }
}
