/*
 * Pairs a checkable effect with its StateEvent status as one value.
 */
package app.equalizer

import com.fenriro.sdk.core.effects.CheckableEffect
import pending.StateEvent

data class EqualizerEffectData(
    @JvmField val effect: CheckableEffect,
    val status: StateEvent
)
