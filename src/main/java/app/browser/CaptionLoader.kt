package app.browser

import android.content.res.Resources
import app.parcel.route.AspectRequest
import app.parcel.route.LoadResult
import app.parcel.route.MainContent
import app.parcel.route.SuccessResult
import app.parcel.route.TrackItem

/**
 * A music source of the library over one MusicApiBase: the home content, the tag collections,
 * artists, tags, playlists, track pages and search, each answered as a LoadResult the browser can
 * show. The selected track and the cursor of the next track page are kept here between loads.
 */
abstract class CaptionLoader(val api: MusicApiBase) {

    abstract val config: ContentOptions

    abstract val placeholderIcon: Int

    /** The track rows' placeholder, under the name the category page's adapter reads it by (ScreenAction 3). */
    val previewSize: Int
        get() = placeholderIcon

    abstract val sourceId: String

    /** The track the user picked, marked in every track page loaded after; a field, as the track lists' retry reads it from Java (ScreenAction, ScreenCallback). */
    @JvmField
    var current: TrackItem? = null

    var selectedTrack: TrackItem? by this::current

    /** The picked track, under the name the browser sheet's retry opens it again by (RepeatActionHandler 0). */
    val currentItem: TrackItem? get() = selectedTrack

    /** Where the next track page starts; null when the last page was loaded. */
    var nextPageCursor: PaginationParams? = null

    /** The answer to a load that the source doesn't offer: no rows. */
    val unsupported: LoadResult = SuccessResult(emptyList())

    /** The artists of a source that lists none. */
    protected val categories: LoadResult = SuccessResult(emptyList())

    /** The home content of a source that has nothing to show. */
    val emptyContent = MainContent(emptyList(), emptyList(), emptyList(), emptyList(), null)

    abstract fun isAvailable(): Boolean

    /** Whether the source may serve tracks now; the browser opens over a validated source only. */
    val validated: Boolean
        get() = isAvailable()

    abstract fun loadCollections(resources: Resources): List<AspectRequest>

    abstract suspend fun loadMainContent(): MainContent

    abstract suspend fun loadArtists(): LoadResult

    abstract suspend fun loadTags(tag: String): LoadResult

    abstract suspend fun loadTracks(tag: AspectRequest, id: String?, page: Int): LoadResult

    abstract suspend fun loadPlaylists(page: Int): LoadResult

    abstract suspend fun loadTracks(index: Int, count: Int): LoadResult

    abstract suspend fun searchForTracks(query: String, page: Int): LoadResult
}
