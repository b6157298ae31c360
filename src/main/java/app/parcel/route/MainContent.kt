/*
 * Bundles untyped lists of trending tracks, playlists, genres and artists with an optional error.
 */
package app.parcel.route

data class MainContent(
    val trendingTracks: List<Any>,
    val playlists: List<Any>,
    val genres: List<Any>,
    val artists: List<Any>,
    val error: ErrorResult?
)
