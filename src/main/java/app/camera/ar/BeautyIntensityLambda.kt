/*
 * Sets the beauty intensity through setAll: directly on the camera's frame capturer, or as one
 * text command via runFarCommands while the background is applied.
 */
package app.camera.ar

import kotlinx.coroutines.CoroutineScope

class BeautyIntensityLambda(
    private val handler: CameraArEffectHandler,
    private val intensity: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (handler.backgroundApplied) {
            val runFar = listOf("setAll($intensity)")
            handler.runFarCommands(runFar)
        } else {
            handler.cameraHolder.camera().frameCapturerRef.setAll(intensity)
        }
    }
}
