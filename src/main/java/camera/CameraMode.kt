package camera

/** The Kotlin files' name for the recording mode. */
typealias CameraMode = EffectsState
