package camera

/**
 * The layouts sheet's request (CameraLayoutsDialog: as its view is made, and when its timeline is ready with no
 * background on) that the camera put its layouts' effect on: the background separation effect, which takes the layouts'
 * backgrounds (its command provider) and keeps the face effect's beauty.
 */
internal class ApplyLastEffectItemEffect

/** Runs the layouts sheet's request: the AR handler turns its background effect on (none without one). */
@Suppress("UNUSED_PARAMETER")
internal suspend fun CameraViewModel.applyExtension(request: ApplyLastEffectItemEffect) = arEffectManager.enableBackgroundEffect(true)
