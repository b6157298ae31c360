package app.parcel.route

/**
 * The library node levels under the name that the track list's adapter compares a category row's level by
 * (TrackAdapter.getItemViewType: a TRACKS category is a playlist row, any other level a category row).
 */
object ItemType {
    @JvmField
    val TRACKS = CategoryType.TRACKS
}
