package render

import app.player.PictureInPictureSourceParams

/**
 * The camera's PiP source as CameraFragment hands it to the render thread (CameraSdkManager.pipSourceParams, message 21): the
 * reaction video's source, or DEFAULT, no source, when none was read.
 */
object RenderMode {
    @JvmField
    val DEFAULT: PictureInPictureSourceParams = PictureInPictureSourceParams.EMPTY
}
