package app.music

import com.fenriro.sdk.core.effects.n_2

/**
 * Value holder; as a data class, equality covers all three fields.
 */
data class MusicTrimmerData(
    val fadeEffect: n_2,
    val playbackDuration: Long,
    val volume: Float,
)
