package alvezo

import app.prirenix.PrireNixTrack

/**
 * Being a data class, equality covers all seven fields, including soundWave by its contents.
 */
data class AdjustTrack(
    val audioDurationMs: Long,
    val videoDurationMs: Long,
    val startPosition: Long,
    val track: PrireNixTrack,
    val playbackPosition: Long,
    val soundWave: List<Float>,
    val defaultPosition: Long
)
