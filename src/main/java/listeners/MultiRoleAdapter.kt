package listeners

import app.ui.widget.RangeProgressListener
import kotlinx.coroutines.flow.update
import prirenix.PrireNixFragment

/**
 * The AI clipping screen's track cut listener (PrireNixFragment creates kind 13 for its TrackCutView, the only kind
 * that the project creates). While the user drags the cut, the view model's isSeeking is set, so the playback-position
 * lambda (BrowserStateLambda kind 1) reports no position and the cut's playback mark doesn't jump under the finger.
 * When the drag or fling ends, the flag is cleared, and a change that the user made (the flag the cut passes, as in
 * AdjustAudioFragment.onRangeChanged) becomes the adjusted track's start: the start that the panel's label shows
 * (r_2), that the playback position is counted from, and that PrireNixViewModel.updateTrackState applies to the
 * music effect.
 */
class MultiRoleAdapter(
    private val fragment: PrireNixFragment,
    private val kind: Int,
) : RangeProgressListener {

    override fun onPositionChanged(positionMs: Long) {
        fragment.viewModel.isSeeking = true
    }

    override fun onRangeChanged(positionMs: Long, durationMs: Long, fromUser: Boolean) {
        val viewModel = fragment.viewModel
        viewModel.isSeeking = false
        // The cut re-reports its time without a user change when its sound wave is set (flag false): the start
        // that the adjust session began with stays then.
        if (fromUser) {
            viewModel.editor.adjustTrack.update { it?.copy(startPosition = positionMs) }
        }
    }
}
