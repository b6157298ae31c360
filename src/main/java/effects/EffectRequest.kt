package effects

/** An effect that the camera screen starts with, by name, and whether it is on (CameraViewModel.applyInitialEffect). */
class EffectRequest(val name: String, val enabled: Boolean)
