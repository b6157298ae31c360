package app.audio

import app.parcel.route.AspectRequest
import kotlinx.parcelize.Parcelize

// The music library's main page posts these to its view model (GarneRexViewModel.postEvent), which
// keeps each in its event log and hands it once to the sheet.

/** The playlists header's "see all" (LazyProviderLambda 4): the page of all playlists. */
@Parcelize
class ReloadEvent private constructor() : ParcelableBase() {
    companion object {
        @JvmField
        val instance = ReloadEvent()
    }
}

/** The artists header's "see all" (LazyProviderLambda 5): the page of all artists. */
@Parcelize
class ClearEvent private constructor() : ParcelableBase() {
    companion object {
        @JvmField
        val instance = ClearEvent()
    }
}

/** The main page's search field tapped (StatusCallback 0), once the loads in progress are stopped: the search page. */
@Parcelize
class LoadEvent private constructor() : ParcelableBase() {
    companion object {
        @JvmField
        val instance = LoadEvent()
    }
}

/** A category tapped on the main page (StatusCallback 1): that category's page. */
@Parcelize
data class CategoryEvent(val category: AspectRequest) : ParcelableBase()

/** The tapped category, under the name a retry of its page (RepeatActionHandler 0) reads it by. */
val CategoryEvent.item: AspectRequest get() = category

/** A category's page as the event log keeps it: a retry posts it again ([GarneRexViewModel.runAction]). */
typealias RepeatSeekAction = CategoryEvent

/**
 * The tracks page with no category (the sheet's openTrackList without one: the trending songs), as the event log
 * keeps it: a retry (RepeatActionHandler 0) loads the tracks again, from the first page when none are listed.
 */
@Parcelize
object OpenTracksByCategoryAction : ParcelableBase()
