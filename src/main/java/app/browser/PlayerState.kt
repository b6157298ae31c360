package app.browser

import app.parcel.route.DurationTrackData

/**
 * One screen of the music browser, an entry of its back stack: what the list shows, which page it
 * is (CategoriesPage, TracksPage or SearchPage), the search query, the track that plays, the
 * downloaded device track and the selected row. Entries are replaced by copies, never changed.
 */
data class PlayerState(
    val content: TrackListResult,
    val page: Any?,
    val query: String,
    val playingTrack: DurationTrackData?,
    val localTrack: DurationTrackData?,
    val selectedItem: ListItem?
)
