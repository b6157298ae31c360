/*
 * Builds the adapters, injection parameters and event posts that GarneRexV2MainFragment needs,
 * choosing the value by the id fixed at construction. Several ids read values back from the
 * fragment's own fields and cast them, so those fields must hold the matching adapter types or the
 * cast throws. Tap handling goes to StatusCallback instances bound to the same fragment. Ids 8, 11
 * and 14 nest another LazyProviderLambda for the same fragment, whose id posts a view model event
 * when invoked.
 */
package app.audio

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.effects7.ImageLoading
import app.ui.tracks.LazyItem
import app.ui.tracks.TrackListAdapter
import com.circliva.circliva.R
import org.koin.core.parameter.parametersOf

/**
 * Provider for the lazily created parts of GarneRexV2MainFragment.
 *
 * Each instance wraps a specific lazy provider, selected by [id].
 */
class LazyProviderLambda(
    val fragment: GarneRexV2MainFragment,
    val id: Int
) : () -> Any? {

    /**
     * Each id builds one value. Ids 4, 5 and 7 post an event and return Unit; ids 8, 11 and 14
     * wrap them in a LazyItem. Any other id, including negatives or ids above 14, falls through to
     * the MusicPlaylistAdapter built in the else branch.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val fragment1 = fragment
                // Builds Koin injection parameters that carry the base context returned by requireActivity().
                parametersOf(fragment1.requireActivity().baseContext)
            }
            1 -> {
                val fragment2 = fragment
                // Wraps the adapter held in emptyState, which StatusCallback slot 4 fills with
                // category lists; the cast throws if that field holds anything but a
                // MusicPlaylistAdapter.
                ConcatRecyclerAdapter(fragment2.requireContext(), fragment2.emptyState.value as MusicPlaylistAdapter, 2000)
            }
            2 -> {
                val fragment3 = fragment
                // Category taps go to StatusCallback slot 1, which posts a CategoryEvent unless
                // the previous tap came within 500 ms.
                MusicCategoryAdapter(StatusCallback(fragment3, 1))
            }
            3 -> {
                val fragment4 = fragment
                // titleAdapter must hold a MusicCategoryAdapter, such as the one id 2 builds, or
                // the cast throws.
                NestedRecyclerAdapter(fragment4.titleAdapter.value as MusicCategoryAdapter)
            }
            4 -> {
                val fragment5 = fragment
                fragment5.viewModel.postEvent(ReloadEvent.instance)
                Unit
            }
            5 -> {
                val fragment6 = fragment
                fragment6.viewModel.postEvent(ClearEvent.instance)
                Unit
            }
            6 -> {
                val fragment7 = fragment
                TrackListAdapter(
                    fragment7.config.value as ImageLoading,
                    fragment7.viewModel.audioSource.placeholderIcon,
                    fragment7.viewModel.connectionCallback,
                    fragment7.viewModel.durationFormatter
                )
            }
            7 -> {
                val fragment8 = fragment
                fragment8.viewModel.postEvent(StopEvent.instance)
                Unit
            }
            8 -> {
                val fragment9 = fragment
                // Passes provider id 4, whose invocation posts ReloadEvent; id 11 pairs the same
                // way with 5 (ClearEvent) and id 14 with 7 (StopEvent).
                LazyItem(16, true, LazyProviderLambda(fragment9, 4))
            }
            10 -> {
                val fragment11 = fragment

                // Collects the optional sections in display order before they are spread into one
                // ConcatAdapter; each section is a LazyItem followed by its content adapter, and
                // it is added only when its include flag is set.
                val adapters = ArrayList<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
                // The category section goes first or last depending on the settings
                if (fragment11.settings.categoriesOnTop) {
                    if (fragment11.settings.includeCategories) {
                        adapters.add(fragment11.selectionState.value as LazyItem)
                        adapters.add(fragment11.footerState.value as NestedRecyclerAdapter)
                    }
                    if (fragment11.settings.includePlaylists) {
                        adapters.add(fragment11.searchResults.value as LazyItem)
                        adapters.add(fragment11.pagerState.value as ConcatRecyclerAdapter)
                    }
                    if (fragment11.settings.includeArtists) {
                        adapters.add(fragment11.headerState.value as LazyItem)
                        adapters.add(fragment11.sortOptions.value as ConcatRecyclerAdapter)
                    }
                } else {
                    // Example: categoriesOnTop false with all three include flags on gives
                    // playlists, artists, then categories, six adapters before the optional tracks
                    // header.
                    if (fragment11.settings.includePlaylists) {
                        adapters.add(fragment11.searchResults.value as LazyItem)
                        adapters.add(fragment11.pagerState.value as ConcatRecyclerAdapter)
                    }
                    if (fragment11.settings.includeArtists) {
                        adapters.add(fragment11.headerState.value as LazyItem)
                        adapters.add(fragment11.sortOptions.value as ConcatRecyclerAdapter)
                    }
                    if (fragment11.settings.includeCategories) {
                        adapters.add(fragment11.selectionState.value as LazyItem)
                        adapters.add(fragment11.footerState.value as NestedRecyclerAdapter)
                    }
                }
                if (fragment11.settings.includesTracksHeader) {
                    adapters.add(fragment11.tracksHeader.value as LazyItem)
                }
                // With isolateViewTypes false the nested adapters share view types and recycled
                // holders, so equal view types across sections must use compatible holders. The
                // TrackListAdapter from networkState is always appended last; with every flag off
                // it is the only adapter.
                ConcatAdapter(
                    ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                    *adapters.toTypedArray(),
                    fragment11.networkState.value as TrackListAdapter
                )
            }
            11 -> {
                val fragment12 = fragment
                LazyItem(17, true, LazyProviderLambda(fragment12, 5))
            }
            12 -> {
                val fragment13 = fragment
                // Taps go to StatusCallback slot 2, which calls addCategoryEvent after the same
                // 500 ms debounce.
                MusicPlaylistAdapter(fragment13.config.value as ImageLoading, R.drawable.bg_v2_artist, StatusCallback(fragment13, 2))
            }
            13 -> {
                val fragment14 = fragment
                // Same construction as id 1 but over filterState, which StatusCallback slot 3
                // fills, and with 1000 in place of 2000.
                ConcatRecyclerAdapter(fragment14.requireContext(), fragment14.filterState.value as MusicPlaylistAdapter, 1000)
            }
            14 -> {
                val fragment15 = fragment
                LazyItem(14, true, LazyProviderLambda(fragment15, 7))
            }
            else -> {
                val fragment17 = fragment
                // Reached by id 9 and every id outside 0 to 14; its taps reach StatusCallback's
                // default branch through slot 7.
                MusicPlaylistAdapter(
                    fragment17.config.value as ImageLoading,
                    R.drawable.ic_music_library_track_default,
                    StatusCallback(fragment17, 7)
                )
            }
        }
    }
}
