package camera

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import recording.OpenParams

/**
 * CameraFragment's jobs in the view model's scope; [kind] selects the block. Kind 4 puts back the AR effects that a
 * gallery session's start reset (CameraSessionLambda's reset saves the LUT, the effect and the camera's effect uri
 * that CameraArEffectHandler.restoreEffects applies again), as the session's view goes. Kind 2 restarts the camera as its
 * surface is set up (CameraFragment, when the view model's pendingRestart asks for it): the render thread closes it
 * (message 2) and opens it again with its current facing, zoom and mirroring (message 1), as CameraSdkManager.setMode does.
 * Kind 1, as the camera's surface is set up (CameraFragment's CameraSetupJob, on the IO dispatcher), keeps the camera's max
 * duration in the session (CameraSessionStore.saveMaxVideoDuration): the one the view model took as it was made (the
 * saved one, else the first configured), which the next camera reads back.
 */
internal class ViewModelJobs(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val viewModel: CameraViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> {
                val camera = viewModel.cameraHolder.camera()
                val handler = camera.getRenderHandler() ?: return
                handler.sendMessage(handler.obtainMessage(2))
                handler.removeMessages(1)
                handler.sendMessage(handler.obtainMessage(1, OpenParams(camera.quality, camera.zoomLevel, camera.mirrored)))
            }
            1 -> viewModel.sessionStoreRef.saveMaxVideoDuration(viewModel.config.maxRecordedTotalVideoDurationMs)
            4 -> viewModel.arEffectManager.restoreEffects()
            else -> throw IllegalStateException("No camera view model job of kind $kind")
        }
    }
}
