package app.parcel.route

/**
 * A list row showing one tag of the music library.
 */
data class PlaylistItemWrapper(
    @JvmField val item: AspectRequest
) {
    /** The tag whose title the row shows, under the name the library's category row reads (MultiTypeAdapter type 0). */
    @JvmField
    val category: AspectRequest = item
}
