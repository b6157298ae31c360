/*
 * Collects flow values into the editor fragment's overlay view, choosing the meaning of each value
 * by label. Label 0 reads values as EditorStatus and shows or hides the overlay's saving or
 * loading progress, and on CLOSED resets the player status and goes back through the activity. Any
 * other label reads values as a thumbs list and hands it to the overlay.
 */
package app.editor6

import app.editor.OverlayMode
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import kotlinx.coroutines.flow.FlowCollector
import app.gallery3.CheckableData

class OverlayStateCollector(
    private val fragment: VideoEditorFragment,
    private val label: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> {
                val state = value as EditorStatus?
                val overlay = fragment.binding!!.firstView as EditorOverlayView
                when (state) {
                    EditorStatus.SAVING -> overlay.showProgress(true, OverlayMode.SAVING)
                    EditorStatus.SAVED -> overlay.showProgress(false, OverlayMode.SAVING)
                    EditorStatus.CLOSED -> {
                        // Setting IDLE first keeps CLOSED from staying in the player status after
                        // the screen goes back.
                        fragment.viewModel.playerStatus.value = EditorStatus.IDLE
                        // actionCallback must be a VideoCreationActivity, or this cast throws.
                        fragment.actionCallback?.let { (it as VideoCreationActivity).onBackPressed() }
                    }
                    EditorStatus.LOADING, EditorStatus.PREPARING ->
                        overlay.showProgress(true, OverlayMode.LOADING)
                    EditorStatus.LOADED, EditorStatus.PREPARED ->
                        overlay.showProgress(false, OverlayMode.LOADING)
                    else -> {}
                }
            }
            else -> fragment.binding?.let {
                (it.firstView as EditorOverlayView).setThumbs(value as List<CheckableData<*>>)
            }
        }
    }
}
