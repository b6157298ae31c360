/*
 * Reacts to values from the editor fragment's observed streams, with one observer instance per
 * stream. The integer type is fixed at construction and picks the branch. Types 0 to 4 unwrap a
 * ConsumableValue and act only when consume() yields non-null. Those actions are a snackbar, a
 * thumbnail update on the progress bar, or a confirmation dialog or next step. Any other type
 * treats the value as a DragDropEvent: it refreshes the drag-drop child fragment's track list and
 * may smooth-scroll it.
 */
package app.editor7

import androidx.lifecycle.Observer
import app.captions3.CaptionsStatus
import app.editor4.ClipDialogEvent
import app.editor4.DefaultPlaylistHolder
import app.editor4.Dialog2
import app.editor4.Next
import app.stories.ConsumableValue
import app.ui.AppUi
import app.utils.CommonUtils.Companion.buildTrackItems
import com.circliva.circliva.R
import trimmer.updateTrackItems

/** Handles one of the editor fragment's observed events, chosen by [type]. */
class FragmentEventObserver(
    val fragment: EditorFragment,
    val type: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        // Each branch casts the value to the type its stream carries, so pairing an instance with
        // the wrong stream throws ClassCastException.
        when (type) {
            0 -> {
                // A null value skips the whole branch through the safe call.
                val value = it as ConsumableValue<*>?
                val captionsStatus = value?.consume()
                if (captionsStatus != null) {
                    // Only the slideshow and multiple-items statuses show a snackbar, and every
                    // other status is ignored.
                    when (captionsStatus as CaptionsStatus) {
                        CaptionsStatus.NOT_AVAILABLE_SLIDESHOW -> {
                            AppUi.createSnackbar(
                                fragment.binding.rootContainer,
                                fragment.getString(R.string.captions_not_available_slideshow)
                            )
                        }

                        CaptionsStatus.NOT_AVAILABLE_MULTIPLE_ITEMS -> {
                            AppUi.createSnackbar(
                                fragment.binding.rootContainer,
                                fragment.getString(R.string.captions_not_available_for_multiple_videos)
                            )
                        }

                        else -> {
                            /* nop */
                        }
                    }
                }
            }

            1 -> {
                val value = it as ConsumableValue<*>?
                val thumbsMeta = value?.consume()
                if (thumbsMeta != null) {
                    // The consumed value must be ResultVideoThumbsMeta, because it is cast before
                    // being passed to the progress bar.
                    fragment.binding.videoProgressBarView.setThumbsMeta(
                        thumbsMeta as com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
                    )
                }
            }

            2 -> {
                val value = it as ConsumableValue<*>?
                val clipDialogEvent = value?.consume() as ClipDialogEvent?
                if (clipDialogEvent != null) {
                    when (clipDialogEvent) {
                        is Dialog2 -> {
                            // Both the dialog path and the Next path first ask the view model to
                            // drop a canceled video from the back stack.
                            fragment.viewModel.tryToRemoveOnBackStackCanceledVideo()
                            // The dialog's accept and decline callbacks are the event's own
                            // lambdas, so their effect is decided by whoever posted the event.
                            fragment.showConfirmationDialog(
                                type = clipDialogEvent.alertType,
                                onAccept = clipDialogEvent.positiveClick,
                                onDecline = clipDialogEvent.negativeClick
                            )
                        }

                        is Next -> {
                            fragment.viewModel.tryToRemoveOnBackStackCanceledVideo()
                            clipDialogEvent.onActionNext.invoke()
                        }

                        // DefaultPlaylist is matched by equality and triggers nothing, not even
                        // the back-stack cleanup.
                        DefaultPlaylistHolder.DefaultPlaylist -> {
                            /** do nothing */
                        }
                    }
                }
            }

            // Types 3 and 4 are handled identically, and the consumed message must be a String.
            3 -> {
                val value = it as ConsumableValue<*>?
                val message = value?.consume()
                if (message != null) {
                    AppUi.createSnackbar(fragment.binding.rootContainer, message as String)
                }
            }

            4 -> {
                val value = it as ConsumableValue<*>?
                val message = value?.consume()
                if (message != null) {
                    AppUi.createSnackbar(fragment.binding.rootContainer, message as String)
                }
            }

            else -> {
                // Any type outside 0 to 4 reaches this branch, so the raw value must be a
                // DragDropEvent rather than a ConsumableValue.
                val event = it as DragDropEvent
                val dndBrowser =
                    fragment.childFragmentManager.findFragmentByTag("VEV2DragDrop") as? DragDropFragment
                // If no fragment is registered under the drag-drop tag, or it is not a
                // DragDropFragment, the event is dropped.
                if (dndBrowser != null) {
                    // The scroller comes from the browser's dragState delegate, and only its
                    // target position is changed here.
                    val builder by dndBrowser.dragState
                    // Track items are rebuilt from the event's items using output durations and
                    // the browser's own duration formatter.
                    dndBrowser.adapter.value.updateTrackItems(trackItems = buildTrackItems(
                        items = event.items,
                        useOutputDuration = true,
                        formatter = dndBrowser.timelineDurationFormatter.value
                    ))
                    val selectedItemPos = event.selectedPosition
                    if (selectedItemPos != null) {
                        // For example, a selected position of 3 becomes target 3.
                        val newScrollToPosition = selectedItemPos.toInt()
                        builder.position = newScrollToPosition
                        // The target must be set before starting the scroll, and a list without a
                        // layout manager does not scroll.
                        dndBrowser.binding.list.layoutManager?.startSmoothScroll(builder)
                    }
                }
            }
        }

    }

}
