package features

import app.camera.ar.CameraArEffectHandler
import app.camera.ar.EffectStepLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The camera's AR effects' loading, launched when CameraFragment prepares its data (kind 1): it registers the
 * handler's observer of the effects repository's state (SwitchedObserver kind 3, which fills the effects and layout lists from
 * each result; CameraViewModel removes it from the same state when it is cleared), then has the repository load
 * the effects on the handler's dispatcher.
 */
class EffectLoadingJob(
    private val handler: CameraArEffectHandler,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                handler.planChecker.observeState().observeForever(handler.lifecycleObserver)
                withContext(handler.dispatcher, EffectStepLambda(handler, 1))
            }
            else -> throw IllegalStateException("No effect loading job of kind $kind")
        }
    }
}
