package app.browser

import app.parcel.route.AspectRequest

/**
 * A music catalog behind an API: its tags by kind, playlists, track pages and search, each answered
 * as an ApiResponse. The fetcher downloads the files of the tracks it lists.
 */
abstract class MusicApiBase(val fetcher: RemoteFileFetcher) {

    /** The answer for a list this API doesn't offer: an empty list. */
    val initialState: DataSuccess<List<AspectRequest>> = DataSuccess(emptyList())

    /** The answer for a request this API can't serve. */
    val fetchFailed: FailureResult = FailureResult(UnknownLoadError())

    /** The answer for a track request while there are no tracks to look in. */
    val fallback: FailureResult = FailureResult(TracksNotFound())

    abstract fun loadArtists(): ApiResponse<List<AspectRequest>>

    abstract fun loadTagsOfType(type: String): ApiResponse<List<AspectRequest>>

    abstract suspend fun loadCatalog(params: PaginationParams): ApiResponse<ItemsPage>

    abstract suspend fun loadTags(tag: String): ApiResponse<List<AspectRequest>>

    abstract suspend fun loadPlaylistTracks(request: AspectRequest, query: String?, index: Int): ApiResponse<ItemsPage>

    abstract suspend fun buildCatalog(params: PaginationParams): ApiResponse<ItemsPage>

    abstract suspend fun getPlaylists(index: Int): ApiResponse<List<AspectRequest>>

    abstract suspend fun searchTracks(query: String, index: Int): ApiResponse<ItemsPage>
}
