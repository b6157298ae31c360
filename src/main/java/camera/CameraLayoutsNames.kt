package camera

/**
 * The layouts sheet's request (CameraLayoutsDialog: as its view is made, and when its timeline is ready with no
 * background on) that the camera put its last effect back on: the AR handler's last mask, which is its current effect.
 */
internal class ApplyLastEffectItemEffect

/** Runs the layouts sheet's request: the AR handler applies its last effect again (refresh). */
@Suppress("UNUSED_PARAMETER")
internal suspend fun CameraViewModel.applyExtension(request: ApplyLastEffectItemEffect) = arEffectManager.refresh()
