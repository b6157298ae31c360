package prirenix

/**
 * The start and end callbacks of the AI clipping screen's icon scale animations: the close button
 * and source icons when the sounds panel hides (PrireNixFragment), the subtitle when the volume and
 * adjust panels show or hide (PrireNixStateCollector). The icons only scale, so none does anything,
 * as where the click listener passes {} to the same animations.
 */
object FadeInCallbacks {
    private val none: () -> Unit = {}

    @JvmField val CLOSE_BUTTON_ON_START = none
    @JvmField val CLOSE_BUTTON_ON_END = none
    @JvmField val SOURCE_ON_START = none
    @JvmField val SOURCE_ON_END = none
    @JvmField val HIDE_VOLUME_START = none
    @JvmField val HIDE_VOLUME_END = none
    @JvmField val SHOW_VOLUME_START = none
    @JvmField val SHOW_VOLUME_END = none
    @JvmField val HIDE_ADJUST_START = none
    @JvmField val HIDE_ADJUST_END = none
    @JvmField val SHOW_ADJUST_START = none
    @JvmField val SHOW_ADJUST_END = none
}

/** The same animations' running-state callbacks: nothing waits on them. */
object FadeInStates {
    private val none: (Boolean) -> Unit = {}

    @JvmField val CLOSE_BUTTON = none
    @JvmField val SOURCE = none
    @JvmField val HIDE_VOLUME = none
    @JvmField val SHOW_VOLUME = none
    @JvmField val HIDE_ADJUST = none
    @JvmField val SHOW_ADJUST = none
}
