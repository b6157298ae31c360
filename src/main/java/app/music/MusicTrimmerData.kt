package app.music

import com.fenriro.sdk.core.effects.FadeEffect

/**
 * Value holder; as a data class, equality covers all three fields.
 */
data class MusicTrimmerData(
    val fadeEffect: FadeEffect,
    val playbackDuration: Long,
    val volume: Float,
) {
    /** The fade under the name that the fade sliders read it by (SeekBarListener kinds 0 and 1). */
    @JvmField
    val range: FadeEffect = fadeEffect
}
