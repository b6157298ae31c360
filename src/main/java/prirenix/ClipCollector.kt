/*
 * Starts flow collection for a PrireNixFragment, with the flow chosen by an integer case. Cases 0,
 * 2, 4 and 6 collect uiState, rangeState, adjustTrackFlow, or progressState combined with the
 * editor's playbackState, and each passes its values to a PrireNixStateCollector with its own
 * index. The other cases build a fresh ClipCollector for the paired index inside
 * repeatOnLifecycle. That ties collection to the fragment's lifecycle: it is cancelled below
 * STARTED and restarted on return.
 */
package prirenix

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.audio.BrowserStateLambda
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

// Even cases collect a view model flow; each odd case re-runs the case before it
// every time the fragment's lifecycle reaches STARTED.
class ClipCollector(
    private val fragment: PrireNixFragment,
    private val viewModel: PrireNixViewModel,
    private val caseIndex: Int
) {
    /**
     * Must run in a coroutine; it suspends for as long as its collection runs.
     */
    suspend fun collect() {
        when (caseIndex) {
            0 -> {
                viewModel.uiState.collect(PrireNixStateCollector(fragment, 0))
            }
            1 -> {
                fragment.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED
                ) {
                    ClipCollector(fragment, viewModel, 0).collect()
                }
            }
            2 -> {
                viewModel.rangeState.collect(PrireNixStateCollector(fragment, 1))
            }
            3 -> {
                fragment.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED
                ) {
                    ClipCollector(fragment, viewModel, 2).collect()
                }
            }
            4 -> {
                viewModel.adjustTrackFlow.collect(PrireNixStateCollector(fragment, 2))
            }
            5 -> {
                fragment.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED
                ) {
                    ClipCollector(fragment, viewModel, 4).collect()
                }
            }
            6 -> {
                val progress = viewModel.progressState
                val playback = viewModel.editor.playbackState
                val transform = BrowserStateLambda(viewModel, 1)
                // Emits the transform result for the latest progress and playback pair, but only
                // once both flows have emitted at least once.
                val combined = combine(progress, playback, transform)
                // Drops a result equal to the one just before it, so collector index 3 sees only
                // changes.
                val flow = combined.distinctUntilChanged()
                flow.collect(PrireNixStateCollector(fragment, 3))
            }
            else -> {
                // Any index outside 0 to 6, such as 7 or -1, lands here and wraps case 6.
                fragment.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED
                ) {
                    ClipCollector(fragment, viewModel, 6).collect()
                }
            }
        }
    }
}
