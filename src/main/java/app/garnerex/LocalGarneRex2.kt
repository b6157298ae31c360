package app.garnerex

import android.content.res.Resources
import app.browser.CaptionLoader
import app.browser.ContentOptions
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.ItemsPage
import app.browser.PaginationParams
import app.browser.ApiResponse
import app.parcel.route.AspectRequest
import app.parcel.route.ErrorResult
import app.parcel.route.LoadResult
import app.parcel.route.MainContent
import app.parcel.route.SuccessResult
import app.parcel.route.TrackItem
import com.circliva.circliva.R

/**
 * The library's source over the device's own music (DependencyFactory kind 15, for the library's launcher): its
 * home page and track pages are the local tracks, its search looks in their titles and artists; it offers no
 * collections, artists, tags or playlists. The browser sheet asks for the read permission before it loads it
 * (BottomSheetShowListener, app.source.LocalAudioSource).
 */
class LocalGarneRex2(loader: TrackLoader) : CaptionLoader(loader) {

    override val config: ContentOptions = ContentOptions(8, false, false)

    override val placeholderIcon: Int = R.drawable.ic_music_library_track_default

    override val sourceId: String = "audio_browser_local"

    /** The device's music is always there; the sheet checks the read permission. */
    override fun isAvailable(): Boolean = true

    override fun loadCollections(resources: Resources): List<AspectRequest> = emptyList()

    /** The track page's rows, the selected track marked, or the failure. */
    private fun rows(result: ApiResponse<ItemsPage>): LoadResult = when (result) {
        is DataSuccess -> SuccessResult(result.data.tracks.map { TrackItem(it, it.id == selectedTrack?.source?.id, false) })
        is FailureResult -> ErrorResult(result.exception)
    }

    override suspend fun loadMainContent(): MainContent =
        when (val tracks = rows(api.loadCatalog(PaginationParams(0, 0)))) {
            is SuccessResult -> MainContent(tracks.data, emptyList(), emptyList(), emptyList(), null)
            else -> MainContent(emptyList(), emptyList(), emptyList(), emptyList(), tracks as? ErrorResult)
        }

    override suspend fun loadArtists(): LoadResult = categories

    override suspend fun loadTags(tag: String): LoadResult = unsupported

    override suspend fun loadTracks(tag: AspectRequest, id: String?, page: Int): LoadResult = unsupported

    override suspend fun loadPlaylists(page: Int): LoadResult = unsupported

    override suspend fun loadTracks(index: Int, count: Int): LoadResult =
        rows(api.buildCatalog(PaginationParams(index, count)))

    override suspend fun searchForTracks(query: String, page: Int): LoadResult = rows(api.searchTracks(query, page))
}
