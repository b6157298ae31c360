/*
 * Observes preview LiveData values for VideoPreviewFragment and acts on the one-shot values they
 * carry, choosing the handling by kind. Kind 0 shows a consumed String as a snackbar over the
 * preview container. Every other kind treats the value as a clip dialog event, which can show a
 * confirmation dialog, continue after reattaching the surface, or release the preview.
 */
package app.editor7

import android.util.Log
import app.editor4.ClipDialogEvent
import app.editor4.DefaultPlaylistHolder
import app.editor4.Dialog2
import app.editor4.Next
import app.stories.ConsumableValue
import app.ui.AppUi
import java.lang.ref.WeakReference

internal class PreviewStateObserver2(
    val owner: VideoPreviewFragment,
    val kind: Int,
) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        val kind2 = kind
        fun handleDialogEvent(event: ConsumableValue<ClipDialogEvent>?) {
            // Nothing happens when the value or its consumed content is null, and event types
            // outside the three branches are ignored.
            event?.consume()?.let { event1 ->
                when (event1) {
                    is Dialog2 -> {
                        val type = event1.alertType
                        // Confirm and cancel are the same action type on the same event, told
                        // apart by mode 0 and mode 1.
                        val onConfirm =
                            SheetCollapseAction(
                                owner,
                                event1,
                                0,
                            )
                        val onCancel =
                            SheetCollapseAction(
                                owner,
                                event1,
                                1,
                            )
                        Log.d("VEV2PreviewFragment", "show confirmation dialog = $type")
                        val dialog = owner.viewModel.dialogHelper
                        val ref = WeakReference(owner.requireContext())
                        val fragmentManager = owner.childFragmentManager

                        dialog.show(ref, fragmentManager, type, onConfirm, onCancel)
                    }

                    is Next -> {
                        // The surface is attached before the event's next action runs.
                        owner.attachSurface()
                        event1.onActionNext()
                    }

                    DefaultPlaylistHolder.INSTANCE -> {
                        owner.releasePreview()
                    }
                }
            }
        }
        when (kind2) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val consumable = value as ConsumableValue<String>?
                consumable?.consume()?.let { message ->
                    AppUi.createSnackbar(owner.binding23.previewContainer, message)
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                handleDialogEvent(value as ConsumableValue<ClipDialogEvent>?)
            }
        }
    }
}
