package app.audio

import app.parcel.route.TrackItem
import app.ui.tracks.ApiHolder
import app.ui.tracks.TrackListAdapter

/**
 * The search page's observers of the music view model (AudioSearchFragment), as ItemUpdateCallback
 * is the tracks page's: kind 1 hands a new track list to [adapter]; kind 0 shows the playing
 * progress (a percent) on the selected track's row, when that row is on screen.
 */
class AdapterUpdateCallback(
    private val adapter: TrackListAdapter,
    private val fragment: AudioSearchFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            1 -> adapter.submitList(value as List<*>)
            else -> {
                val progress = value as Int
                val index = adapter.currentList.indexOfFirst { (it as TrackItem).selected }
                if (index == -1) return
                val holder = fragment.getBinding7().recyclerView.findViewHolderForAdapterPosition(index) as? ApiHolder
                holder?.binding?.trackProgress?.progress = progress
            }
        }
    }
}
