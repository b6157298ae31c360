package layoutmedia

import android.net.Uri
import app.audio2.CropMode
import app.effects7.Effect2
import app.effects7.ImageLoading
import app.media.MediaType

/**
 * A camera layout's background media as the layout colour pick (androidx.lifecycle.SharedSuspendLambda kind 9) builds it: the
 * layouts' request (Effect2) for that uri, a video or else an image, with its colour text ("#rrggbb").
 */
fun LayoutMedia(uri: Uri?, type: MediaType, text: String? = null): Effect2 =
    Effect2(uri, if (type == MediaType.VIDEO) CropMode.Video else CropMode.Image, color = text)

/** What loads a layout's picked media: the camera's image loading (CameraFragment.imageLoader). */
typealias MediaProvider = ImageLoading
