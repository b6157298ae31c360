package app.camera.ar

/**
 * The camera screen's tools, each shown as one button when the camera config lists it.
 */
enum class EffectsUpdate {
    FLIP,
    FLASHLIGHT,
    PIP,
    TIMER,
    SPEED,
    MIC,
    BEAUTY,
    COLOR_FILTERS,
    MASKS,
    LAYOUTS,
    AUDIO,
}
