package camera

import android.util.Log

internal suspend fun setLutIntensity(viewModel: CameraViewModel, intensity: Float) =
    with(viewModel.arEffectManager) {
        Log.d("CameraAREffectHandler", "Apply lut intensity = $intensity")
        cameraHolder.getCamera().run {
            d = intensity
            // With no handler, nothing is posted, but the value stored in d stays.
            c()?.let { handler ->
                handler.sendMessage(handler.obtainMessage(24, d))
            }
        }
    }
