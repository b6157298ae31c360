package app.audio

import app.browser.CaptionLoader
import app.browser.PaginationParams
import app.parcel.route.LoadResult
import app.parcel.route.SuccessResult
import app.parcel.route.TrackItem
import app.util.asTrackItems

// The view model's and the source's members under the names that the search in TrackActionCoroutine.kt reads them
// by: the source it pages through, its cursor, the list's loading states, a search page and the page's rows.

/** The music source that a search pages through. */
internal val GarneRexViewModel.editingMusicSource: CaptionLoader
    get() = audioSource

/** Where the source's next track page starts (CaptionLoader.nextPageCursor); null from the first page. */
internal var CaptionLoader.currentCursor: PaginationParams?
    get() = nextPageCursor
    set(value) {
        nextPageCursor = value
    }

/** The first page loading (the full loader), a later page loading (the footer's spinner), and done (idle). */
internal val FirstPageLoading: FeedState
    get() = FirstStatus.INSTANCE
internal val NextPageLoading: FeedState
    get() = InProgressStatus.INSTANCE
internal val LoadingFinished: FeedState
    get() = ContentState.idle

/** A search page by query and page number, as the view model's own search asks the source for it. */
internal suspend fun GarneRexViewModel.loadTracks(query: String, page: Int): LoadResult =
    audioSource.searchForTracks(query, page)

/** A loaded page's rows, the track rows that the list shows. */
internal val SuccessResult.tracks: List<TrackItem>
    get() = data.asTrackItems()
