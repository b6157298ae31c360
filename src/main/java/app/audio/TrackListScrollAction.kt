/*
 * Runs once a track list has loaded. It swaps the header's title and search button for the search
 * view, rebuilds the recycler view's divider, and, when the loaded list differs from the previous
 * one, scrolls so the selected item sits at the top. The trackListState must be TracksLoaded, or
 * the cast throws. Existing decorations are removed before any divider is added, so repeated runs
 * do not stack dividers.
 */
package app.audio

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.browser.CaptionItem
import app.browser.ListItem
import app.browser.CategoryItem
import app.browser.TrackListResult
import app.browser.TracksLoaded
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.ui.binding4.GarneRexBinding
import androidx.recyclerview.widget.DividerItemDecoration
import app.parcel.route.CategoryType

/**
 * Shows the search view, refreshes the list divider and, when the list changed,
 * scrolls to the selected track.
 */
class TrackListScrollAction(
    private val viewModel: GarneRexFragment,
    private val prevTrackList: List<ListItem>,
    private val selectedItem: ListItem?,
    private val trackListState: TrackListResult,
    private val binding: GarneRexBinding,
) : () -> Unit {

    override fun invoke() {
        AppHelpers.setVisibleOrInvisible(binding.titleText, false)
        AppHelpers.setVisibleOrInvisible(binding.searchButton, false)
        binding.searchView.setVisibility(View.VISIBLE)
        binding.searchView.setActivated(true)
        val currentTracks = (trackListState as TracksLoaded).trackList
        // An empty list gives null here, which is not a CategoryItem, so an empty list still gets
        // the divider.
        val firstItem = currentTracks.firstOrNull()
        AppHelpers.removeItemDecorations(viewModel.binding.recyclerView)
        // A divider is used unless the list starts with a category of another type than TRACKS; 0
        // means no divider.
        val dividerDrawableRes = if (firstItem is CategoryItem) {
            if (firstItem.category.type == CategoryType.TRACKS) R.drawable.bg_track_item_divider else 0
        } else {
            R.drawable.bg_track_item_divider
        }
        if (dividerDrawableRes != 0) {
            // Passing the theme lets the drawable resolve themed attributes, and the null check
            // skips the divider if nothing is returned.
            val drawable = viewModel.requireContext().getResources().getDrawable(dividerDrawableRes, viewModel.requireContext().getTheme())
            if (drawable != null) {
                val divider = DividerItemDecoration(viewModel.requireContext(), DividerItemDecoration.VERTICAL)
                divider.setDrawable(drawable)
                viewModel.binding.recyclerView.addItemDecoration(divider)
            }
        }
        // List equality compares the lists element by element, so a new list holding equal items
        // skips the scroll.
        if (currentTracks != prevTrackList) {
            val adapterList = viewModel.listAdapter.differ.currentList
            // The index is searched in the adapter's current list, not in currentTracks. Caption
            // items match by track id, so a new caption instance with the same id found at
            // position 4 gives 4. Other items match by equals, and no match or a null selection
            // scrolls to 0.
            val scrollIndex = run {
                val item = selectedItem
                adapterList.indexOfFirst { adapterItem ->
                    if (adapterItem is CaptionItem && item is CaptionItem) {
                        adapterItem.track.id == item.track.id
                    } else {
                        adapterItem == item
                    }
                }.takeIf { it >= 0 } ?: 0
            }
            val layoutManager = binding.recyclerView.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                // An offset of 0 puts the item at the top edge, and scrolling is skipped when the
                // layout manager is not linear.
                layoutManager.scrollToPositionWithOffset(scrollIndex, 0)
            }
        }
    }
}
