/*
 * Stores the new beauty intensity on the AR effect manager, then runs BeautyIntensityLambda on its
 * dispatcher.
 */
package camera

import app.camera.ar.BeautyIntensityLambda
import kotlinx.coroutines.withContext

internal suspend fun applyLutIntensity(viewModel: CameraViewModel, intensity: Float) =
    with(viewModel.arEffectManager) {
        beautyIntensity = intensity
        withContext(dispatcher, BeautyIntensityLambda(this, intensity))
    }
