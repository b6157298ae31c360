package app.mapping

import app.parcel.route.AudioSource
import app.parcel.route.TrackItem

/**
 * The tracks of a catalog page as the browser's track rows, none picked and none downloading.
 */
object TrackMapper {
    fun map(tracks: List<AudioSource>): List<TrackItem> = tracks.map { TrackItem(it, false, false) }
}
