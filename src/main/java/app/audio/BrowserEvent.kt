package app.audio

import app.browser.CategoryItem
import app.browser.TrackListResult
import app.browser.TracksLoaded
import app.parcel.route.DurationTrackData
import app.parcel.route.TrackCategory

/**
 * What handling one of the music browser's actions did, as BrowserStateLambda's reducer applies it
 * to the top entry of the back stack.
 */
sealed class BrowserEvent

/** The search page was opened. */
object SearchOpened : BrowserEvent()

/** A category was opened; fromBack when it is reopened after Back. */
data class CategoryOpened(val item: CategoryItem, val fromBack: Boolean) : BrowserEvent()

/** The playing track changed; null when playback stopped. */
data class PlayingChanged(val track: DurationTrackData?) : BrowserEvent()

/** The top page was closed. */
object WentBack : BrowserEvent()

/** A further page of category's tracks was requested after the items already loaded. */
data class MoreLoaded(val category: TrackCategory?, val content: TracksLoaded) : BrowserEvent()

/** The search query changed. */
data class QueryChanged(val query: String) : BrowserEvent()

/** New content for the top page. */
data class ContentLoaded(val content: TrackListResult) : BrowserEvent()

/** The download of track started. */
data class DownloadStarted(val track: DurationTrackData) : BrowserEvent()

/** The download of track finished. */
data class TrackDownloaded(val track: DurationTrackData) : BrowserEvent()

/** target, the last action that built a screen, was dispatched again. */
data class Reopened(val target: Action) : BrowserEvent()
