/*
 * Callback that receives a picked track's TrackData.
 */
package app.stories;

import app.gallery3.TrackData;

public interface TrackListener {

    void onTrackPicked(TrackData trackData);

}
