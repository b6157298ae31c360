package overlay

/**
 * What the overlay's panel animations do when cancelled: nothing, the next state's animation
 * takes the panel from where it stopped.
 */
object PanelAnimationCancelSteps {
    @JvmField val BEAUTY_SHOW: () -> Unit = {}
    @JvmField val BEAUTY_HIDE: () -> Unit = {}
    @JvmField val LUT_SHOW: () -> Unit = {}
    @JvmField val LUT_HIDE: () -> Unit = {}
}
