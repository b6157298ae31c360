package u7

import app.parcel.route.TrackCategory

/**
 * A node of the music library tree: a category, group or playlist, with the nodes below it.
 */
class MusicNode(@JvmField val category: TrackCategory) {
    @JvmField
    var children: List<MusicNode> = emptyList()
}
