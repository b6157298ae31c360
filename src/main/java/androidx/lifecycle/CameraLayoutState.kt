package androidx.lifecycle

import app.camera.ar.CameraArEffectHandler
import camera.CameraViewModel

/**
 * The renderer that applies a layout's background, under the name the layout colour pick (x0_2 kind 9) hands it to
 * CameraLayoutsManager.insertMedia by: the view model's AR effect handler, as CameraViewModel.loadEffects hands it to
 * handleEffect.
 */
val CameraViewModel.layoutState: CameraArEffectHandler
    get() = arEffectManager
