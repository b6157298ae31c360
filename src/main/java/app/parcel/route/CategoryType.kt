package app.parcel.route

/**
 * The level of a music library node: a category holds groups, a group holds playlists of tracks.
 */
enum class CategoryType {
    CATEGORY,
    GROUPS,
    TRACKS
}
