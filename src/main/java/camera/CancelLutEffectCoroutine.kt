/*
 * Clears the camera's LUT effect name, posts message 15 carrying that null name if the camera has
 * a handler, then resets the selection to the default effect and publishes it.
 */
package camera

import android.util.Log
import app.stories.ConsumableValue

internal suspend fun cancelLutEffect(viewModel: CameraViewModel) = with(viewModel.arEffectManager) {
    Log.d("CameraAREffectHandler", "Cancel lut effect")
    cameraHolder.camera().run {
        effectName = null
        getHandler()?.let { handler ->
            handler.sendMessage(
                handler.obtainMessage(
                    15,
                    effectName
                )
            )
        }
    }
    selectedEffect = getDefaultEffect()
    publish()
}
