package app.media2

import app.player.PictureInPictureSourceParams

/**
 * Currently selected PiP source: its [PictureInPictureSourceParams] and duration in milliseconds.
 */
data class PipSourceParams(
    val params: PictureInPictureSourceParams,
    val durationMs: Long
)
