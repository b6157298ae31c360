package media

import android.os.Bundle
import app.effects7.CameraLayoutType

/**
 * Host of the gallery picker (the parent fragment or the activity): receives the picked media
 * (uris or media items) for the layout mode that the picker was opened in.
 */
interface OnGalleryResultHandler {
    fun handleGalleryResult(extras: Bundle, items: List<*>, mode: CameraLayoutType)
}
