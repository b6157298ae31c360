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
) {
    // The names that the clipping view model (the start kept when the adjustment is applied) and
    // the playback-position lambda (the start that the progress is added to) read: the start on
    // the track.
    val selectedStartMs get() = startPosition
    val startMs get() = startPosition
}
