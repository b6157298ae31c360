/*
 * Adapts ZalvazaRepository results into LoadResult values for the audio browser, covering fixed
 * collections, paged track lists, playlists, tags and search. Each track loader maps a repository
 * page into TrackItem entries, stores the page's nextPage in the shared nextPageCursor, and turns
 * a FailureResult into an ErrorResult with the same exception. loadMainContent clears that cursor,
 * runs the track loader and then the playlist loader, and merges both outcomes into one
 * MainContent that carries at most one error. Empty track and playlist results become
 * TracksNotFound errors, except in search, which returns an empty success.
 */
package app.zalvaza

import android.content.res.Resources
import app.browser.CaptionLoader
import app.browser.ContentOptions
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.PaginationParams
import app.browser.TracksNotFound
import app.callback.LicenseController
import app.parcel.route.AspectRequest
import app.parcel.route.ErrorResult
import app.parcel.route.LoadResult
import app.parcel.route.MainContent
import app.parcel.route.PlaylistItemWrapper
import app.parcel.route.SuccessResult
import app.parcel.route.TagType
import app.parcel.route.TrackItem
import app.util.asPlaylistItems
import app.util.asTrackItems
import com.circliva.circliva.R

/**
 * Track source backed by ZalvazaRepository; every loader turns repository results into
 * LoadResult values the browser can show.
 */
internal class ZalvazaSource(private val repository: ZalvazaRepository) :
    CaptionLoader(repository) {
    override val config: ContentOptions = ContentOptions(120, false, true)

    /**
     * The source is offered only while the current license enables Zalvaza.
     */
    override fun isAvailable(): Boolean = LicenseController.getLicense().supportsZalvaza

    override val sourceId: String = "audio_browser_zalvaza"

    override val placeholderIcon: Int = R.drawable.ic_music_library_track_default

    /**
     * The four collections are built locally with no repository call, and their titles are
     * resolved through the given Resources.
     */
    override fun loadCollections(resources: Resources): List<AspectRequest> {
        return listOf(
            AspectRequest(
                id = "mood",
                type = TagType.COLLECTION,
                title = resources.getString(R.string.zalvaza_moods),
                iconRes = R.drawable.ic_zalvaza_moods,
                backgroundRes = R.drawable.bg_zalvaza_moods
            ),
            AspectRequest(
                id = "genre",
                type = TagType.COLLECTION,
                title = resources.getString(R.string.zalvaza_genres),
                iconRes = R.drawable.ic_zalvaza_genres,
                backgroundRes = R.drawable.bg_zalvaza_genres
            ),
            AspectRequest(
                id = "characteristic",
                type = TagType.COLLECTION,
                title = resources.getString(R.string.zalvaza_styles),
                iconRes = R.drawable.ic_zalvaza_characteristics,
                backgroundRes = R.drawable.bg_zalvaza_styles
            ),
            AspectRequest(
                id = "instrument",
                type = TagType.COLLECTION,
                title = resources.getString(R.string.zalvaza_instruments),
                iconRes = R.drawable.ic_zalvaza_instruments,
                backgroundRes = R.drawable.bg_zalvaza_instruments
            )
        )
    }

    /**
     * Returns categories as it stands, with no repository call.
     */
    override suspend fun loadArtists() = categories

    override suspend fun loadTracks(
        from: Int,
        count: Int,
    ): LoadResult {
        // The second TrackItem argument is true only for the item whose id equals the selected
        // track's; downloading is always false for this source.
        return when (val result = repository.buildCatalog(PaginationParams(from, count))) {
            is DataSuccess -> {
                val page = result.data
                // The selection is matched by id against selectedTrack's source, so a null
                // selection marks no item; downloading is always false for this source.
                val data = page.tracks.map { item ->
                    TrackItem(
                        item,
                        item.id == selectedTrack?.source?.id,
                        downloading = false
                    )
                }
                // The cursor is replaced after every successful page, even an empty one, so the
                // next request continues from this page's nextPage; a FailureResult leaves the
                // previous cursor untouched.
                nextPageCursor = page.nextPage
                // An empty page is reported as TracksNotFound instead of an empty success, so
                // callers get an error rather than an empty list.
                if (data.isNotEmpty()) {
                    SuccessResult(data)
                } else {
                    ErrorResult(TracksNotFound())
                }
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }

    override suspend fun loadMainContent(): MainContent {
        // Clearing the cursor first keeps a value from earlier browsing from surviving; loadTracks
        // below sets it again only if its page loads.
        nextPageCursor = null

        // The opening page starts from 1, and config.numTrendingTracks sets its size.
        val tracks = loadTracks(1, config.numTrendingTracks)
        // Playlists are requested after the tracks finish, not concurrently, and a fixed eight are
        // asked for.
        val playlists = loadPlaylists(8)

        // error keeps the first failure found, and a track failure takes precedence over a
        // playlist failure.
        var error: ErrorResult? = null
        val trackItems =
            when (tracks) {
                is SuccessResult -> {
                    tracks.data.asTrackItems()
                }

                is ErrorResult -> {
                    // A track failure keeps its own exception, so a repository FailureResult's
                    // exception reaches MainContent unchanged.
                    error = ErrorResult(tracks.exception)
                    emptyList()
                }

                else -> emptyList()
            }

        val playlistItems =
            when (playlists) {
                is SuccessResult -> {
                    playlists.data.asPlaylistItems()
                }

                is ErrorResult -> {
                    // A playlist failure is always reported as TracksNotFound, dropping its
                    // exception, and only when the track load has not already failed; for example,
                    // if tracks succeed and playlists fail, error holds TracksNotFound while
                    // trackItems are still returned.
                    error = error ?: ErrorResult(TracksNotFound())
                    emptyList()
                }

                else -> emptyList()
            }

        // Partial results are kept: whichever list loaded is returned next to the error, and the
        // two remaining lists are always empty for this source.
        return MainContent(trackItems, playlistItems, emptyList(), emptyList(), error)
    }

    /**
     * numPlaylists is passed to the repository unchanged; the cursor is not touched here, so
     * playlist loads never change track paging.
     */
    override suspend fun loadPlaylists(numPlaylists: Int): LoadResult {
        return when (val result = repository.getPlaylists(numPlaylists)) {
            is DataSuccess -> {
                val items = result.data
                val data = items.map { item -> PlaylistItemWrapper(item) }
                if (data.isNotEmpty()) {
                    SuccessResult(data)
                } else {
                    ErrorResult(TracksNotFound())
                }
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }

    /**
     * Loads tracks for a collection or tag starting at from, with the same mapping, cursor update
     * and empty-as-TracksNotFound rule as the paged trending loader.
     */
    override suspend fun loadTracks(
        aspectRequest: AspectRequest,
        tag: String?,
        from: Int,
    ): LoadResult {
        return when (val result = repository.loadPlaylistTracks(aspectRequest, tag, from)) {
            is DataSuccess -> {
                val page = result.data
                val data = page.tracks.map { item ->
                    TrackItem(
                        item,
                        item.id == selectedTrack?.source?.id,
                        downloading = false
                    )
                }
                nextPageCursor = page.nextPage
                if (data.isNotEmpty()) {
                    SuccessResult(data)
                } else {
                    ErrorResult(TracksNotFound())
                }
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }

    /**
     * Tag results are wrapped as PlaylistItemWrapper entries, the same as playlists, and tag is
     * passed to the repository unchanged.
     */
    override suspend fun loadTags(tag: String): LoadResult {
        return when (val result = repository.loadTags(tag)) {
            is DataSuccess -> {
                val items = result.data
                val data = items.map { item -> PlaylistItemWrapper(item) }
                if (data.isNotEmpty()) {
                    SuccessResult(data)
                } else {
                    ErrorResult(TracksNotFound())
                }
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }

    /**
     * cursor goes straight to the repository as the search position, and the updated
     * nextPageCursor lets the next call continue the same query.
     */
    override suspend fun searchForTracks(query: String, cursor: Int): LoadResult {
        return when (val result = repository.searchTracks(query, cursor)) {
            is DataSuccess -> {
                val page = result.data
                val data = page.tracks.map { item ->
                    TrackItem(
                        item,
                        item.id == selectedTrack?.source?.id,
                        downloading = false
                    )
                }
                nextPageCursor = page.nextPage
                // Unlike the other loaders, an empty search page is a success with an empty list,
                // so a query with no matches does not show up as an error.
                SuccessResult(data)
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }
}
