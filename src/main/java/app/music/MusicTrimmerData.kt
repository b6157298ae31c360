package app.music

import com.fenriro.sdk.core.effects.n_2

/**
 * Value holder; as a data class, equality covers all three fields.
 */
data class MusicTrimmerData(
    val fadeEffect: n_2,
    val playbackDuration: Long,
    val volume: Float,
) {
    /** The fade under the name that the fade sliders read it by (SeekBarListener kinds 0 and 1). */
    @JvmField
    val range: n_2 = fadeEffect
}
