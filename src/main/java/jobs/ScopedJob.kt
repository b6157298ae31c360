package jobs

import app.audio2.CropMode
import app.effects7.Effect2
import app.effects7.ImageLoading
import app.effects7.WeathermanPosition
import camera.CameraViewModel
import camera.PhotoCaptureParams
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The camera's layout jobs, launched in the view model's scope; [kind] picks one:
 * 24, a layout chosen in the layouts dialog (CameraViewModel.selectLayout, [first] the layout, [second] the loader
 * of its media): it becomes the layouts manager's selection, the dialog's list is published again with it marked,
 * and its background goes to the manager, which applies it once the background effect is ready (a weatherman
 * layout waits for its position);
 * 25, the weatherman moved (applyWeathermanMask, [first] the loader, [second] the new position): the background
 * request kept is applied at that position (its media opened only if it was never applied, as its reload flag says).
 */
class ScopedJob(
    private val viewModel: CameraViewModel,
    private val first: Any?,
    private val second: Any?,
    val continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = viewModel.overlayController
        val handler = viewModel.arEffectManager
        if (kind == 24) {
            val layout = first as PhotoCaptureParams
            manager.selectedItem = layout
            manager.layoutsState.value = manager.markSelected(manager.buildLayouts(layout.mode), layout)
            // The colour picked for a colour layout stays with the next request; beauty keeps its level.
            val beauty = if (handler.isBeautyActive) handler.beautyIntensity else 0f
            val request = Effect2(layout.photoUri, CropMode.Image, null, manager.currentBackground?.color, beauty)
            manager.handleEffect(request, second as ImageLoading, handler)
        } else {
            // Without a background in use there is nothing to move.
            val background = manager.currentBackground ?: return
            val request = background.copy(position = second as WeathermanPosition?)
            manager.handleEffect(request, first as ImageLoading, handler)
        }
    }
}
