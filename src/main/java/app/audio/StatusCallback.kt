/*
 * Dispatches one-argument callbacks for GarneRexV2MainFragment by the slot index fixed at
 * construction, casting the argument to the type each slot expects and always returning Unit.
 * Slots 1, 2 and the default branch share the fragment's startTime click timestamp, so a tap in
 * any of them also debounces the others. Slots 3, 4 and 5 push lists into adapters held by the
 * fragment, slot 6 switches the content, progress and empty views, and slot 0 resets and restarts
 * loading.
 */
package app.audio

import android.os.SystemClock
import android.util.Log
import android.view.View
import app.editor9.ModuleRegistrar
import app.parcel.route.AspectRequest
import app.ui.tracks.TrackListAdapter

/**
 * Callback object for GarneRexV2MainFragment.
 *
 * Each instance stores a target fragment reference and a case index that selects
 * which callback runs.
 */
class StatusCallback(
    val fragment: GarneRexV2MainFragment,
    val slotIndex: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (slotIndex) {
        // Filters and any running load are cleared first; if trackList holds a list, visibleTracks
        // is set to it and pages to the audio source's next page cursor, before the state returns
        // to idle and a LoadEvent is posted.
        0 -> {
            val view6 = arg as View
            val fragment2 = fragment
            fragment2.viewModel.resetFilters()
            fragment2.viewModel.cancelLoading()
            val viewModel = fragment2.viewModel
            val songs4 = viewModel.trackList.value
            if (songs4 != null) {
                viewModel.pages = viewModel.audioSource.nextPageCursor
                viewModel.visibleTracks = songs4
            }
            viewModel.updateState(ContentState.idle, false)
            viewModel.stopLoading()
            viewModel.postEvent(LoadEvent.instance)
            Unit
        }
        1 -> {
            val effCategory5 = arg as AspectRequest
            val fragment3 = fragment
            val debounceTimer1 = fragment3.startTime
            // Ignore taps that come within 500 ms of the previous one
            if (SystemClock.elapsedRealtime() - debounceTimer1.lastClickTime > 500L) {
                val fragment4 = fragment
                val viewModel = fragment4.viewModel
                viewModel.postEvent(CategoryEvent(effCategory5))
            }
            // The timestamp is updated even for ignored taps, so after a long pause taps at 0, 400
            // and 800 ms fire only the first, since each later gap is 400 ms; a gap of exactly 500
            // ms is also ignored.
            debounceTimer1.lastClickTime = SystemClock.elapsedRealtime()
            Unit
        }
        2 -> {
            val effCategory6 = arg as AspectRequest
            val fragment5 = fragment
            val debounceTimer2 = fragment5.startTime
            if (SystemClock.elapsedRealtime() - debounceTimer2.lastClickTime > 500L) {
                val fragment6 = fragment
                fragment6.viewModel.addCategoryEvent(effCategory6)
            }
            debounceTimer2.lastClickTime = SystemClock.elapsedRealtime()
            Unit
        }
        3 -> {
            val categories = arg as List<AspectRequest>
            val fragment7 = fragment
            // filterState's adapter is the one LazyProviderLambda id 13 wraps; slot 4 does the
            // same for emptyState, which id 1 wraps.
            val activityCallback4 = fragment7.filterState.value as MusicPlaylistAdapter
            activityCallback4.submitList(categories)
            Unit
        }
        4 -> {
            val categories = arg as List<AspectRequest>
            val fragment8 = fragment
            val activityCallback5 = fragment8.emptyState.value as MusicPlaylistAdapter
            activityCallback5.submitList(categories)
            Unit
        }
        5 -> {
            val songs3 = arg as List<Any>
            val fragment9 = fragment
            songs3.size
            songs3.joinToString("\n", transform = ModuleRegistrar(6) as (Any) -> CharSequence)
            // networkState's TrackListAdapter is the one LazyProviderLambda id 10 places last in
            // its ConcatAdapter.
            val networkAdapter5 = fragment9.networkState.value as TrackListAdapter
            networkAdapter5.submitList(songs3)
            Unit
        }
        6 -> {
            val status2 = arg as FeedState
            val fragment10 = fragment
            Log.d("ABV2Main", "Received loading status = $status2")
            // The empty state hides content and progress and shows emptyView.
            // Other states show content, with progress only for FirstStatus.
            if (status2 == ContentState.empty) {
                fragment10.binding.contentView.setVisibility(View.GONE)
                fragment10.binding.progressIndicator.setVisibility(View.GONE)
                fragment10.binding.emptyView.setVisibility(View.VISIBLE)
            } else {
                fragment10.binding.contentView.setVisibility(View.VISIBLE)
                fragment10.binding.emptyView.setVisibility(View.GONE)
                val cpi = fragment10.binding.progressIndicator
                val visibility = if (status2 is FirstStatus) View.VISIBLE else View.GONE
                cpi.setVisibility(visibility)
            }
            Unit
        }
        else -> {
            // Slot 7, which LazyProviderLambda's fallback playlist adapter uses, and every other
            // unmatched index land here and behave like slot 2.
            val effCategory4 = arg as AspectRequest
            val fragment11 = fragment
            val debounceTimer3 = fragment11.startTime
            if (SystemClock.elapsedRealtime() - debounceTimer3.lastClickTime > 500L) {
                val fragment12 = fragment
                fragment12.viewModel.addCategoryEvent(effCategory4)
            }
            debounceTimer3.lastClickTime = SystemClock.elapsedRealtime()
            Unit
        }
    }
}
