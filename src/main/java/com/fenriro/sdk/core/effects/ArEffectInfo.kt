package com.fenriro.sdk.core.effects

/**
 * Every field has a default, so callers may pass only the ones they need.
 */
data class ArEffectInfo(
    val path: String = "",
    val usesBgSeparation: Boolean = false,
    val usesTouches: Boolean = false,
    val withAutoStop: Boolean = false,
    val effectDuration: Long = 0L
) {
    /** Where the effect places the camera's PiP, which the camera keeps as pipPending (CameraFragmentCallbacks kind 1); none until set. */
    var position: app.effects7.WeathermanPosition? = null
}
