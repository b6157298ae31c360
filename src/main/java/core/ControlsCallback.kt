package core

/**
 * The trimmer's blur controls as their screen takes them (VideoTrimmerFragment implements it): the gradient centre and
 * the feather as percentages, both at once (either may be absent), the blur applied, and whether a blur gesture is
 * under way.
 */
interface ControlsCallback {
    fun onGradientCenterChanged(progress: Int)

    fun onFeatherChanged(progress: Int)

    fun onBlurParamsChanged(feather: Int?, gradientCenter: Int?)

    fun onBlurApplied()

    fun onBlurringChanged(isBlurring: Boolean)
}
