package alvezo

import app.prirenix.PrireNixTrack

/**
 * Being a data class, equality covers all seven fields, including soundWave by its contents.
 */
data class AdjustTrack(
    @JvmField
    val audioDurationMs: Long,
    @JvmField
    val videoDurationMs: Long,
    @JvmField
    val startPosition: Long,
    @JvmField
    val track: PrireNixTrack,
    val playbackPosition: Long,
    @JvmField
    val soundWave: List<Float>,
    val defaultPosition: Long
) {
    // The names that the clipping view model (the start kept when the adjustment is applied) and
    // the playback-position lambda (the start that the progress is added to) read: the start on
    // the track.
    val selectedStartMs get() = startPosition
    val startMs get() = startPosition
}
