package camera

import android.util.Log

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
