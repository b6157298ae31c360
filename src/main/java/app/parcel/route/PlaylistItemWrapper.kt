package app.parcel.route

/**
 * A list row showing one tag of the music library.
 */
data class PlaylistItemWrapper(
    @JvmField val item: AspectRequest
)
