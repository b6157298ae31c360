/*
 * MediaSource implementation carrying one mutable CountdownView, null until it is assigned.
 */
package app.music;

import app.gallery3.MediaSource;
import app.stories.CountdownView;

public final class TrackHolder implements MediaSource {
    public CountdownView state;
}
