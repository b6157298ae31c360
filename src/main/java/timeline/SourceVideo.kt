package timeline

import app.player.PictureInPictureSourceParams

/**
 * The video that a reaction is recorded against, with its length; the camera's recording limit is
 * never longer than it.
 */
data class SourceVideo(val source: PictureInPictureSourceParams, val durationMs: Long)
