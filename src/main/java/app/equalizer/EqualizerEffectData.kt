package app.equalizer

import com.fenriro.sdk.core.effects.h_2
import pending.l_2

/**
 * Data class, so equality and hashing use both effect and status.
 */
data class EqualizerEffectData(
    val effect: h_2,
    val status: l_2
)
