package overlay

/**
 * The steps of the overlay's panel animations that have nothing to do: the beauty and LUT panels
 * show without an end step, and hide without a start step.
 */
object PanelAnimationSteps {
    @JvmField val BEAUTY_SHOW: () -> Unit = {}
    @JvmField val BEAUTY_HIDE: () -> Unit = {}
    @JvmField val LUT_SHOW: () -> Unit = {}
    @JvmField val LUT_HIDE: () -> Unit = {}
}
