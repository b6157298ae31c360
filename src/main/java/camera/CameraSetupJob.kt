package camera

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * CameraFragment's setup work in the view model's scope, on the IO dispatcher, as the camera's surface is set up; [kind]
 * selects the block. Kind 1 keeps the camera's max duration in the session (CameraSessionStore.saveMaxVideoDuration): the
 * one the view model took as it was made (the saved one, else the first configured), which the next camera reads back.
 */
internal class CameraSetupJob(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val viewModel: CameraViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> viewModel.sessionStoreRef.saveMaxVideoDuration(viewModel.config.maxRecordedTotalVideoDurationMs)
            else -> throw IllegalStateException("No camera setup job of kind $kind")
        }
    }
}
