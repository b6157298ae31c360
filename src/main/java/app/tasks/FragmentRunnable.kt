package app.tasks

import androidx.recyclerview.widget.RecyclerView
import prirenix.PrireNixFragment

/**
 * A screen's deferred step, run once its list adapter has applied a new list. Kind 4 (PrireNixStateCollector,
 * when the recommended tracks have just arrived): the AI clipping screen's recommended sounds list scrolls back
 * to its first track.
 */
class FragmentRunnable(val fragment: PrireNixFragment, val kind: Int) : Runnable {

    override fun run() {
        // The sounds list is the overlay header's end slot (PrireNixFragment.onViewCreated sets its adapter).
        (fragment.binding.overlay.secondaryText as RecyclerView).scrollToPosition(0)
    }
}
