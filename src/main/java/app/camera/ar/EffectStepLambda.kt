/*
 * Kind 0 cancels the handler's mask, as enableBackgroundEffect uses it; any other kind calls
 * planChecker.loadEffects().
 */
package app.camera.ar

import kotlinx.coroutines.CoroutineScope

class EffectStepLambda(
    private val handler: CameraArEffectHandler,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> handler.cancelMask()
            else -> handler.planChecker.loadEffects()
        }
    }
}
