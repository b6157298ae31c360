/*
 * Handles observed values for PrireNixFragment in one of two modes picked by kind. Kind 0 treats
 * each value as an EditorState and swaps the play/pause button image. Every other kind treats the
 * value as a ConsumableValue that wraps a ClipDialogEvent. A Dialog2 event opens a confirmation
 * dialog through the view model's dialog helper, and a Next event runs its next action. The
 * DefaultPlaylistHolder singleton is ignored, and anything else is reported as unexpected.
 */
package prirenix

import android.app.Activity
import android.util.Log
import androidx.lifecycle.Observer
import app.crypto.legacy.ErrorReporter2
import app.dialog.AlertDialogHelper
import app.editor3.EditorState
import app.editor4.ClipDialogEvent
import app.editor4.Dialog2
import app.editor4.DefaultPlaylistHolder
import app.editor4.Next
import app.stories.ConsumableValue
import com.circliva.circliva.R
import java.lang.ref.WeakReference

class ClipStateObserver(
    private val fragment: PrireNixFragment,
    private val kind: Int
    ) : Observer<Any?> {
    override fun onChanged(t: Any?) {
            when (kind) {
                // Playback state: toggle the play/pause icon
                0 -> {
                    // The cast throws on null or on any other type, so a kind 0 observer must only
                    // watch a source of EditorState values.
                    t as EditorState
                    // Every state other than PAUSED counts as playing and shows the pause icon;
                    // PAUSED shows the play icon.
                    val flag = t != EditorState.PAUSED
                    run {
                        fragment.binding.playPauseButton.setImageResource(
                            if (flag) R.drawable.ic_player_action_pause else R.drawable.ic_player_action_play
                        )
                    }
                }
                // One-shot dialog events
                else -> {
                    // A null value is skipped, but a non-null value of another type throws here.
                    val it = t as ConsumableValue<*>?
                        if (it != null) {
                            // The event is handled only when consume returns content; a null
                            // result skips it.
                            val content = it.consume()
                            if (content != null) {
                                // Content that isn't a ClipDialogEvent throws a ClassCastException
                                // here and never reaches the reporting branch.
                                when (val event = content as ClipDialogEvent) {
                                    is Dialog2 -> {
                                        val alertType = event.alertType
                                        val positiveBlock = event.positiveBlock
                                        val negativeBlock = event.negativeBlock
                                        Log.d(
                                            "PrireNixFragment",
                                            "show confirmation dialog = $alertType"
                                        )
                                        // requireActivity throws if the fragment isn't attached to
                                        // an activity; the activity is passed wrapped in a
                                        // WeakReference.
                                        AlertDialogHelper.showWithDefaults(fragment.viewModel.dialogHelper,
                                            WeakReference<Activity>(fragment.requireActivity()),
                                            fragment.parentFragmentManager,
                                            alertType,
                                            positiveBlock,
                                            negativeBlock, null, 0x40
                                        )
                                    }
                                    is Next -> {
                                        event.onActionNext()
                                    }
                                    // This case matches by equality with the singleton, and the
                                    // event needs no action here.
                                    DefaultPlaylistHolder.INSTANCE -> {
                                    }
                                    else -> {
                                        ErrorReporter2.reportUnexpectedEvent()
                                    }
                                }
                            }
                        }
                }
            }
    }
}
