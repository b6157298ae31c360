/*
 * Adapts a FenriroMusicApi to the CaptionLoader contract, so the browser can show home content,
 * artists, tag categories, track lists and search results. Each load method calls one api endpoint
 * and maps a DataSuccess into SuccessResult rows or MainContentSuccess. Other results become an
 * ErrorResult or the inherited unsupported value. loadMainContent goes through loadHomeContent and
 * keeps a shuffled pick of trending tracks and artists in two instance lists, so later calls reuse
 * that same selection.
 */
package app.injection

import android.content.res.Resources
import android.util.Log
import app.browser.CaptionLoader
import app.browser.ContentOptions
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.PaginationParams
import app.callback.LicenseController
import app.files.ListUtils
import app.mapping.TrackMapper
import app.parcel.route.AspectRequest
import app.parcel.route.ErrorResult
import app.parcel.route.LoadResult
import app.parcel.route.MainContent
import app.parcel.route.MainContentSuccess
import app.parcel.route.PlaylistItemWrapper
import app.parcel.route.SuccessResult
import app.parcel.route.TagType
import app.parcel.route.TrackItem
import com.circliva.circliva.R
import app.util.asPlaylistItems
import app.util.asPlaylistRows
import app.util.asTrackItems

class FenriroMusicSource(
    api: FenriroMusicApi,
    val resources: Resources
) : CaptionLoader(api) {

    /**
     * config.numTrendingTracks caps both cached home lists that loadMainContent builds.
     */
    override val config = ContentOptions(112, true, false)

    override val placeholderIcon: Int
        get() = R.drawable.bg_v2_track

    override val sourceId: String
        get() = "audio_browser_fenriro"

    /**
     * Cached home-screen tracks, shared across calls for the life of this instance and rewritten
     * only through ListUtils.replaceAll in loadMainContent.
     */
    private val mainItems = mutableListOf<TrackItem>()
    /**
     * Cached home-screen artists, kept alongside mainItems; if either list is still empty after a
     * load, the next call refills both.
     */
    private val otherItems = mutableListOf<PlaylistItemWrapper>()

    override suspend fun loadMainContent(): MainContent {

        // A MainContentSuccess is turned into rows, an ErrorResult gives four empty lists carrying
        // the exception, and any other result falls back to emptyContent.
        return when (val status = loadHomeContent()) {
            is MainContentSuccess -> {

                Log.d("FenriroMusicApi", "loadMainContent")

                val content = status.content

                // Both lists are refilled together when either is empty. With 300 trending tracks
                // and a cap of 20, a random 20 are kept; with 5 tracks, all 5 are kept in random
                // order.
                if (mainItems.isEmpty() || otherItems.isEmpty()) {
                    // we will fill the lists only during the first load
                    ListUtils.replaceAll(mainItems, content.trendingTracks.asTrackItems().shuffled().take(config.numTrendingTracks))

                    // Artists marked other are left out, and shuffling gives each first load a
                    // different subset of up to numTrendingTracks artists.
                    val artists = content.artists.asPlaylistItems().filter { !it.item.other }.shuffled()
                    ListUtils.replaceAll(otherItems, artists.take(config.numTrendingTracks))
                }

                // Tracks and artists come from the cache, while playlists, genres and error come
                // from this fresh load.
                MainContent(
                    mainItems, content.playlists,
                    content.genres, otherItems,
                    content.error
                )
            }

            is ErrorResult -> MainContent(
                emptyList(), emptyList(), emptyList(), emptyList(),
                ErrorResult(status.exception)
            )

            else -> emptyContent
        }
    }

    /**
     * Any result other than DataSuccess, including a failure, is reported as unsupported rather
     * than as an ErrorResult.
     */
    override suspend fun loadArtists() : LoadResult {

        return when (val result = api.loadArtists()) {
            is DataSuccess -> {

                val items = result.data

                val main = items.filterNot { it.other }
                val other = items.filter { it.other }

                Log.d("FenriroMusicApi", "Loaded artists: "+
                        "main = [${main.size}], others = [${other.size}]"
                )

                // artists marked as "other" are grouped behind a single entry
                val entries = if (other.isNotEmpty()) {
                    // The grouping entry goes after all main artists. With 10 artists of which 3
                    // are other, the result is 7 artist rows plus 1 others row, so 8 rows.
                    main + listOf(
                        AspectRequest(
                            "ID_ARTISTS_OTHER",
                            TagType.ARTIST,
                            0,
                            null,
                            resources.getString(R.string.audio_category_others),
                            "https://assets.example/bg_artist_others.png",
                            R.drawable.bg_v2_artist,
                            true
                        )
                    )
                } else main

                SuccessResult(entries.asPlaylistRows())
            }

            else -> unsupported
        }
    }

    /**
     * Unlike loadArtists, a FailureResult here is passed on as an ErrorResult with its exception.
     */
    override suspend fun loadTags(tag: String): LoadResult {
        Log.d("FenriroMusicApi", "loadTags = $tag")

        return when(val result = api.loadTagsOfType(tag)) {
            is DataSuccess -> {

                val collections = result.data

                val main = collections.filterNot { it.other }
                val other = collections.filter { it.other }

                // Only the tag strings "characteristic", "mood" and "genre" get an others entry;
                // they match the ids used in loadCollections.
                val album = when(tag) {
                    "characteristic" -> AspectRequest(
                        "ID_STYLES_OTHER",
                        TagType.CHARACTERISTIC,
                        0,
                        null,
                        resources.getString(R.string.audio_category_others),
                        null,
                        R.drawable.bg_v2_track,
                        true
                    )

                    "mood" -> AspectRequest(
                        "ID_MOODS_OTHER",
                        TagType.MOOD,
                        0,
                        null,
                        resources.getString(R.string.audio_category_others),
                        null,
                        R.drawable.bg_v2_track,
                        true
                    )

                    "genre" -> AspectRequest(
                        "ID_GENRES_OTHER",
                        TagType.GENRE,
                        0,
                        null,
                        resources.getString(R.string.audio_category_others),
                        null,
                        R.drawable.bg_v2_track,
                        true
                    )

                    else -> null
                }

                // For any other tag, album is null, so items marked other are left out with no
                // grouping row. For example, an unknown tag with 4 main and 2 other items yields
                // just 4 rows.
                val entries = if (other.isNotEmpty() && album != null) {
                    main + listOf(album)
                } else main

                SuccessResult(entries.asPlaylistRows())
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }

    /**
     * Returns a fixed list of three COLLECTION entries, labelled through the resources argument
     * rather than the class property of the same name.
     */
    override fun loadCollections(resources: Resources): List<AspectRequest> {
        val categories = listOf(
            AspectRequest(
                "mood", TagType.COLLECTION, 0,
                R.drawable.ic_zalvaza_moods,
                resources.getString(R.string.zalvaza_moods),
                null,
                R.drawable.bg_zalvaza_moods,
                false
            ),
            AspectRequest(
                "genre", TagType.COLLECTION, 0,
                R.drawable.ic_zalvaza_genres,
                resources.getString(R.string.zalvaza_genres),
                null,
                R.drawable.bg_zalvaza_genres,
                false
            ),
            AspectRequest(
                "characteristic", TagType.COLLECTION, 0,
                R.drawable.ic_zalvaza_characteristics,
                resources.getString(R.string.zalvaza_styles),
                null,
                R.drawable.bg_zalvaza_styles,
                false
            )
        )

        return categories
    }

    /**
     * The tag, id and page are passed straight to the api; results that are not DataSuccess come
     * back as unsupported.
     */
    override suspend fun loadTracks(
        tag: AspectRequest, id: String?, page: Int
    ): LoadResult {

        return when(val result = api.loadPlaylistTracks(tag, id, page)) {
            is DataSuccess -> {
                SuccessResult(data = TrackMapper.map(result.data.tracks))
            }

            else -> unsupported
        }
    }

    /**
     * Playlists are not offered by this source.
     */
    override suspend fun loadPlaylists(page: Int) : LoadResult {
        return unsupported
    }

    /**
     * Pages the catalog by start index and item count, marking the track that equals the current
     * selection.
     */
    override suspend fun loadTracks(index: Int, count: Int): LoadResult {

        return when(val result = api.buildCatalog(PaginationParams(index, count))) {
            is DataSuccess -> {
                val source = result.data

                SuccessResult(
                    source.tracks.map {
                        // The selected flag is set by equality with selectedTrack's source; with
                        // no selection, every track is unselected.
                        TrackItem(it, it == selectedTrack?.source, false)
                    }
                )
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }

    /**
     * Search results are mapped the same way as tag tracks, and every non-success becomes
     * unsupported.
     */
    override suspend fun searchForTracks(query: String, page: Int): LoadResult {
        return when(val result = api.searchTracks(query, page)) {
            is DataSuccess -> SuccessResult(
                data = TrackMapper.map(result.data.tracks)
            )

            else -> unsupported
        }
    }

    /**
     * The source is offered only when the current license reports supportsFeedFM.
     */
    override fun isAvailable(): Boolean {
        return LicenseController.getLicense().supportsFeedFM
    }

    /**
     * Fetches the whole home payload in one catalog call and wraps it as MainContentSuccess, or as
     * ErrorResult on failure; playlists are always empty here.
     */
    suspend fun loadHomeContent(): LoadResult {

        val result = api.loadCatalog(
            PaginationParams(0, 0)
        )

        return when(result) {
            is DataSuccess -> {
                val source = result.data

                val tracks = source.tracks.map {
                    // Selected flags are fixed at load time, so tracks cached by loadMainContent
                    // keep the flags from the first load.
                    TrackItem(it, it == selectedTrack?.source, false)
                }

                MainContentSuccess(MainContent(
                    trendingTracks = tracks,
                    playlists = listOf(),
                    genres = source.genres.asPlaylistRows(),
                    artists = source.artists.asPlaylistRows(),
                    error = null
                ))
            }

            is FailureResult -> ErrorResult(result.exception)
        }
    }
}
