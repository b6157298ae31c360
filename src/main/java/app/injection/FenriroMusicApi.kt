/*
 * Serves a music catalog from one cached page. loadCatalog fetches content through source,
 * converts a successful response with toCatalog and stores it in catalog. Every other query reads
 * that stored page instead of fetching, so artist and tag listings, playlist filtering and title
 * search see nothing until loadCatalog has succeeded, and return empty lists or fallback before
 * then. Playlist filtering and search return copies of the page with only the track list narrowed.
 * loadTags and getPlaylists answer fetchFailed whatever their input.
 */
package app.injection

import android.net.Uri
import android.util.Log
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.ItemsPage
import app.browser.MusicApiBase
import app.browser.PaginationParams
import app.parcel.route.AspectRequest
import app.parcel.route.AudioSource
import app.parcel.route.TagType
import app.parcel.route.TrackSource
import com.fenriro.sdk.garnerex.api.FenriroMusicCategory
import com.fenriro.sdk.garnerex.api.FenriroMusicResponse

class FenriroMusicApi(
    val source: ContentLoader,
    downloader: AudioDownloader
) : MusicApiBase(downloader) {

    /**
     * Set only by loadCatalog: to the converted page on success, and back to null on any other
     * result. Null makes every reader fall back to empty lists or fallback.
     */
    private var catalog: ItemsPage? = null

    override fun loadArtists(): ApiResponse<List<AspectRequest>> {
        Log.d("FenriroMusicApi", "loadArtists")
        // Before a successful loadCatalog this is a DataSuccess holding an empty list, not a
        // failure.
        val artists = catalog?.artists ?: emptyList()
        return DataSuccess(artists)
    }

    override fun loadTagsOfType(type: String): ApiResponse<List<AspectRequest>> {
        // Only these three type strings are served, and any other string yields fetchFailed. The
        // "characteristic" branch serves the styles that toCatalog stored as CHARACTERISTIC tags.
        return when (type) {
            "characteristic" -> {
                val characteristics = catalog?.characteristics ?: emptyList()
                return DataSuccess(characteristics)
            }
            "genre" -> {
                Log.d("FenriroMusicApi", "loadGenres")
                val genres = catalog?.genres ?: emptyList()
                return DataSuccess(genres)
            }
            "mood" -> {
                val moods = catalog?.moods ?: emptyList()
                return DataSuccess(moods)
            }

            else -> fetchFailed
        }
    }

    override suspend fun loadCatalog(params: PaginationParams): ApiResponse<ItemsPage> {
        val result = source.loadContent()
        // A result that is not DataSuccess clears any catalog loaded earlier, so later reads see
        // no data until a fetch succeeds.
        catalog = (result as? DataSuccess)?.data?.let { toCatalog(it) }
        // Errors pass through: a FailureResult from source is returned as is, and any other
        // non-success becomes fetchFailed.
        return catalog?.let { DataSuccess(it) } ?: (result as? FailureResult ?: fetchFailed)
    }

    /**
     * The service's catalog as a page: its tracks, the popular ones as playlist tracks, and its
     * artists, styles, genres and moods as tags (named by their name, numbered by their id).
     */
    private fun toCatalog(response: FenriroMusicResponse): ItemsPage {
        // The download URL serves both as the playback uri and as sourceUrl.
        val tracks = response.tracks.map {
            AudioSource(
                id = it.id, title = it.title, uri = Uri.parse(it.downloadUrl), durationMs = it.duration,
                subtitle = it.subtitle, imageUrl = it.imageUrl, trackSource = TrackSource.REMOTE,
                sourceUrl = it.downloadUrl, artistId = it.artistId, moods = it.moods, styles = it.styles,
                genres = it.genre
            )
        }
        fun tags(categories: List<FenriroMusicCategory>, type: TagType) = categories.map {
            // Each tag's id is the category name and its tagId is the numeric id.
            // loadPlaylistTracks matches the *_OTHER names against id and matches track fields
            // against tagId.
            AspectRequest(id = it.name, type = type, tagId = it.id, title = it.name, other = it.others)
        }
        val artists = response.artists.map {
            AspectRequest(
                id = it.name, type = TagType.ARTIST, tagId = it.id, title = it.name, imageUrl = it.imageUrl,
                other = it.others
            )
        }
        return ItemsPage(
            tracks,
            tracks.filter { it.id in response.popularTracks },
            artists,
            tags(response.styles, TagType.CHARACTERISTIC),
            tags(response.genres, TagType.GENRE),
            tags(response.moods, TagType.MOOD),
            null
        )
    }

    override suspend fun loadTags(tag: String): ApiResponse<List<AspectRequest>> {
        Log.d("FenriroMusicApi", "loadTags = $tag")
        return fetchFailed
    }

    override suspend fun loadPlaylistTracks(request: AspectRequest, query: String?, index: Int): ApiResponse<ItemsPage> {
        Log.d("FenriroMusicApi", "loadPlaylistTracks")
        // Without a loaded catalog every tag type answers fallback.
        val catalog = catalog ?: return fallback
        val allTracks = catalog.tracks
        val targetType = request.type
        val targetId = request.tagId
        // request.id holds the tag name, which is compared with the *_OTHER names, while
        // request.tagId holds the numeric id compared with track fields.
        val tagId = request.id

        // The *_OTHER tags collect the tracks of every selected tag of their type
        return when (targetType) {
            TagType.ARTIST -> {
                val filterTracks = if (tagId == "ID_ARTISTS_OTHER") {
                    val allArtists = catalog.artists
                    // Artist ids of 0 count here (>= 0), and tracks with no artist are kept too.
                    // For example, other artists with tagIds 3, 0 and -1 give [3, 0], which keeps
                    // tracks whose artistId is null, 3 or 0.
                    val artists = allArtists
                        .filter { it.other && it.tagId >= 0 }
                        .map { it.tagId }
                    allTracks.filter { it.artistId == null || artists.contains(it.artistId)  }
                } else {
                    // A track with a null artistId never matches a tag's numeric id here.
                    allTracks.filter { it.artistId == targetId }
                }
                // Only tracks is replaced, so the copy keeps the full catalog's tag lists and
                // playlists.
                DataSuccess(catalog.copy(tracks = filterTracks))
            }

            TagType.CHARACTERISTIC -> {
                val filterTracks = if (tagId == "ID_STYLES_OTHER") {
                    val takeStyles = catalog.characteristics
                    // Unlike the artist branch, only ids above 0 count. A track stays if any of
                    // its styles is in the set: other styles [2, 5] keep a track with styles [5,
                    // 7].
                    val styles = takeStyles
                        .filter { it.other && it.tagId > 0  }
                        .map { it.tagId }
                    allTracks.filter {
                            it.styles.any { styleId ->
                                styleId in styles
                            }
                    }
                } else {
                    allTracks.filter { targetId in it.styles }
                }
                DataSuccess(catalog.copy(tracks = filterTracks))
            }

            TagType.GENRE -> {
                val filterTracks = if (tagId == "ID_GENRES_OTHER") {
                    val takeGenres = catalog.genres
                    // Same rule as for styles, applied to each track's genres.
                    val genres = takeGenres
                        .filter { it.other && it.tagId > 0  }
                        .map { it.tagId }
                    allTracks.filter {
                            it.genres.any { genreId ->
                                genreId in genres
                            }
                    }
                } else {
                    allTracks.filter { targetId in it.genres }
                }
                DataSuccess(catalog.copy(tracks = filterTracks))
            }

            TagType.MOOD -> {
                val filterTracks = if (tagId == "ID_MOODS_OTHER") {
                    val takeMoods = catalog.moods
                    // Same rule for moods; if no mood is marked other, no track is kept.
                    val moods = takeMoods
                        .filter { it.other && it.tagId > 0  }
                        .map { it.tagId }
                    allTracks.filter {
                            it.moods.any { moodId ->
                                moodId in moods
                            }
                    }
                } else {
                    allTracks.filter { targetId in it.moods }
                }
                DataSuccess(catalog.copy(tracks = filterTracks))
            }

            else -> {
                // Tag types without a branch here get fallback rather than fetchFailed.
                fallback
            }
        }
    }

    override suspend fun buildCatalog(params: PaginationParams): ApiResponse<ItemsPage> {
        // Keeps only the playlists of the loaded catalog
        val baseCatalog = catalog
        // The first list, which toCatalog fills with all tracks, here holds the loaded catalog's
        // playlists, and every other list is empty. With no catalog loaded this is still a
        // DataSuccess with all lists empty.
        return DataSuccess(
            ItemsPage(
                baseCatalog?.playlists  ?: emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                null
            )
        )
    }

    override suspend fun getPlaylists(index: Int): ApiResponse<List<AspectRequest>> {
        // Only logs; the index has no effect on the result.
        Log.d("FenriroMusicApi", "getPlaylists = $index")
        return fetchFailed
    }

    override suspend fun searchTracks(query: String, index: Int): ApiResponse<ItemsPage> {
        Log.d("FenriroMusicApi", "searchTracks by = $query")

        // Only the query is trimmed; titles are lowercased and searched as substrings. So "  Rain
        // " becomes "rain" and matches "Purple Rain", and a blank query keeps every track.
        val normalized = query.lowercase().trim()

        val catalog = catalog ?: return fallback
        val filteredTracks = catalog.tracks.filter {
            it.title.lowercase().contains(normalized)
        }
        // As with tag filtering, only the track list of the cached page is narrowed.
        return DataSuccess(catalog.copy(tracks = filteredTracks))
    }
}
