package camera

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun setLutIntensity(viewModel: CameraViewModel, intensity: Float) =
    with(viewModel.arEffectManager) {
        Log.d("CameraAREffectHandler", "Apply lut intensity = $intensity")
        cameraHolder.camera().run {
            scale = intensity
            // With no handler, nothing is posted, but the value stored in scale stays.
            getHandler()?.let { handler ->
                handler.sendMessage(handler.obtainMessage(24, scale))
            }
        }
    }

/**
 * The LUT intensity slider's job (app.camera.SeekBarListener type 0 launches it with the slider's progress over its max):
 * runs setLutIntensity for the camera view model.
 */
class SetLutIntensityCoroutine(
    val continuation: Continuation<*>?,
    private val viewModel: CameraViewModel,
    private val intensity: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        setLutIntensity(viewModel, intensity)
    }
}
