package timeline

import app.player.PictureInPictureSourceParams

/**
 * The video that a reaction is recorded against, with its length; the camera's recording limit is
 * never longer than it.
 */
data class SourceVideo(val source: PictureInPictureSourceParams, val durationMs: Long) {
    // The picked source under the name the recorded segment's save reads its uri from (alvezo.MultiSuspendLambda id 2).
    val params: PictureInPictureSourceParams get() = source

    // The picked source under the name CameraFragment hands it to the camera by as its PiP source (message 21).
    val mode: PictureInPictureSourceParams get() = source
}
