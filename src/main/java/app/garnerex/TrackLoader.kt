package app.garnerex

import android.content.Context
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.ItemsPage
import app.browser.MusicApiBase
import app.browser.PaginationParams
import app.gallery3.CacheHolder
import app.gallery3.TrackDataValidator
import app.parcel.route.AspectRequest
import app.parcel.route.AudioSource
import app.parcel.route.MusicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's own music as a catalog (the local library's API, DependencyFactory kind 15 builds it for the
 * library's launcher): the tracks that the local repository (LocalGarneRex, "localTrackLoader") reads from the
 * media store and the session's audio files, each checked by the validator as a picked track is (at least
 * 100 ms of a readable audio file), so that the browser refuses a broken or unsupported one (GarneRexViewModel
 * .onTrackClick). The device's music has no artists, tags or playlists: those lists are empty. The creator also
 * hands in the image cache and the context, which nothing here reads.
 */
class TrackLoader(
    private val repository: MusicRepository,
    resolver: UriResolver,
    private val validator: TrackDataValidator,
    @Suppress("UNUSED_PARAMETER") cache: CacheHolder,
    @Suppress("UNUSED_PARAMETER") context: Context,
) : MusicApiBase(resolver) {

    /** The local tracks whose title or artist holds the query (all of them for an empty one), as one page. */
    private suspend fun tracks(query: String): ApiResponse<ItemsPage> =
        when (val result = repository.fetchTracks(null, null, null, query, 0)) {
            is DataSuccess -> withContext(Dispatchers.IO) {
                val tracks = result.data.map {
                    AudioSource(
                        id = it.id.toString(), title = it.title, uri = it.uri, durationMs = it.durationMs,
                        subtitle = it.subtitle, trackSource = it.source, fromMs = it.fromMs, toMs = it.toMs,
                        validationResult = validator.validate(it.uri, MIN_DURATION_MS)
                    )
                }
                DataSuccess(ItemsPage(tracks, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), null))
            }
            is FailureResult -> result
        }

    override fun loadArtists(): ApiResponse<List<AspectRequest>> = initialState

    override fun loadTagsOfType(type: String): ApiResponse<List<AspectRequest>> = initialState

    override suspend fun loadCatalog(params: PaginationParams): ApiResponse<ItemsPage> = tracks("")

    override suspend fun loadTags(tag: String): ApiResponse<List<AspectRequest>> = initialState

    override suspend fun loadPlaylistTracks(request: AspectRequest, query: String?, index: Int): ApiResponse<ItemsPage> =
        fallback

    override suspend fun buildCatalog(params: PaginationParams): ApiResponse<ItemsPage> = tracks("")

    override suspend fun getPlaylists(index: Int): ApiResponse<List<AspectRequest>> = initialState

    override suspend fun searchTracks(query: String, index: Int): ApiResponse<ItemsPage> = tracks(query)

    private companion object {
        /** The shortest track that the music editor takes (MusicEditorFragment validates a picked track so). */
        const val MIN_DURATION_MS = 100L
    }
}
