package camera

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * CameraFragment's jobs in the view model's scope; [kind] selects the block. Kind 4 puts back the AR effects that a
 * gallery session's start reset (CameraSessionLambda's reset saves the LUT, the effect and the camera's effect uri
 * that CameraArEffectHandler.restoreEffects applies again), as the session's view goes.
 */
internal class ViewModelJobs(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val viewModel: CameraViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> viewModel.arEffectManager.restoreEffects()
            else -> throw IllegalStateException("No camera view model job of kind $kind")
        }
    }
}
