/*
 * Handles callbacks from the layouts dialog, with the kind number fixed at construction choosing
 * one branch per instance. Kind 0 passes touch events to the activity with their y shifted by the
 * visible frame top. Kind 1 applies a chosen layout to the camera fragment, or holds it back until
 * gallery permission is granted. Every other kind picks a capture mode by index and publishes a
 * rebuilt layouts list. Kinds other than 0 act through the dialog's callback fragment and do
 * nothing when it is null.
 */
package camera

import android.util.Log
import android.view.MotionEvent
import app.effects7.EffectCommandProvider
import com.fenriro.sdk.ve.flow.VideoCreationActivity

internal class CameraTouchHandler(private val fragment: CameraLayoutsDialog, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val event = p1 as MotionEvent
                // The event is changed in place, so the activity and touchListener both get the
                // shifted coordinates.
                event.setLocation(event.x, event.y + com.bumptech.glide.MiscUtils.visibleFrameTop(fragment))
                fragment.requireActivity().dispatchTouchEvent(event)
                fragment.touchListener(event)
            }

            1 -> {
                val params = p1 as PhotoCaptureParams
                val cameraFragment = fragment.callback
                if (cameraFragment != null) {
                    val uri = params.photoUri
                    params.toString()
                    // For every layout except the two spotlight ones, the weatherman view gets
                    // applyTransform(0, 0, 1) and is flagged for layout.
                    if (uri != EffectCommandProvider.LAYOUT_SPOTLIGHT_WEATHERMAN_URI && uri != EffectCommandProvider.LAYOUT_SPOTLIGHT_BOTTOM_LEFT_URI) {
                        val weather = cameraFragment.binding.zoomPocWeathermanPip
                        weather.applyTransform(0.0f, 0.0f, 1.0f)
                        weather.needsLayout = true
                    }
                    // Layouts that need gallery media wait for the permission result before they are applied
                    var pending: PhotoCaptureParams? = null
                    // Layouts in active overlay corners need a gallery session; without one,
                    // permission is requested and the params are kept as pending.
                    if (EffectCategories.ACTIVE_OVERLAYS.contains(params.corner)) {
                        if (cameraFragment.viewModel.overlayController.session == null) {
                            cameraFragment.galleryState = cameraFragment.viewModel.effectSelector
                            Log.d("CameraFragment", "requestGalleryPermissions")
                            (cameraFragment.requireActivity() as VideoCreationActivity).requestGalleryPermissions()
                            cameraFragment.setWeathermanVisible(false)
                            cameraFragment.viewModel.arEffectManager.visibilityState
                                .postValue(null)
                            pending = params
                        } else {
                            // With a session already open, the layout is applied at once with true
                            // as the second argument.
                            cameraFragment.applyPipSelection(params, true)
                        }
                    } else {
                        cameraFragment.setWeathermanVisible(false)
                    }
                    // pendingItem is overwritten every time, and becomes null when nothing is
                    // deferred.
                    cameraFragment.pendingItem = pending
                    // Selecting the effect waits while a layout is pending.
                    if (pending == null) cameraFragment.viewModel.selectEffect(
                        params,
                        cameraFragment.imageLoader
                    )
                }
            }

            else -> {
                val intValue = p1 as Int
                val lazy = fragment.layoutsList
                // Indexes at or past the list size are ignored.
                if (intValue < (lazy.value as List<CaptureMode>).size) {
                    val cameraFragment = fragment.callback
                    if (cameraFragment != null) {
                        val chooseItem = (lazy.value as List<CaptureMode>)[intValue]
                        val vm = cameraFragment.viewModel
                        val lm = vm.overlayController
                        val layoutsState = lm.layoutsState
                        val resolved = lm.resolveSelectedItem()
                        // This applies only while the normal layout is selected. The selection is
                        // replaced by a copy with the chosen mode, so the rebuilt layouts
                        // below see the new mode.
                        if (resolved?.photoUri == EffectCommandProvider.LAYOUT_NORMAL_URI && lm.resolveSelectedItem()?.mode != chooseItem) {
                            val sel = lm.resolveSelectedItem()
                            lm.selectedItem = sel?.copy(
                                mode = chooseItem
                            )
                        }

                        val previous = lm.resolveSelectedItem()
                        chooseItem.toString()
                        previous.toString()
                        // Read after any copy above, so markSelected flags the updated selection.
                        val current = lm.resolveSelectedItem()
                        // Clear the layouts first, then publish the rebuilt ones
                        do {
                            val value = layoutsState.value
                        } while (!layoutsState.compareAndSet(value, emptyList()))
                        // compareAndSet retries whenever another writer changed the value between
                        // the read and the set; buildLayouts and markSelected run again on each
                        // retry.
                        do {
                            val value = layoutsState.value
                        } while (!layoutsState.compareAndSet(
                                value,
                                lm.markSelected(lm.buildLayouts(chooseItem), current)
                            )
                        )
                        // Uses the selection after any mode copy, together with the chosen mode.
                        vm.updateEffectState(lm.resolveSelectedItem(), chooseItem)
                    }
                }
            }
        }
    }
}
