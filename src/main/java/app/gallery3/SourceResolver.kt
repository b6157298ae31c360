/*
 * Chooses the image or video validator for a Uri from the MIME type the ContentResolver reports,
 * and returns null at once for Uri.EMPTY.
 */
package app.gallery3

import android.content.Context
import android.net.Uri
import app.camera.ar.PipHelper

class SourceResolver(
    val context: Context,
    val imageSource: UriValidator,
    val videoSource: UriValidator
) {

    fun resolve(uri: Uri): ValidationResult? {
        if (uri == Uri.EMPTY) return null

        val mimeType = context.contentResolver.getType(uri) ?: ""

        // Branches on the position of the media type resolved from the MIME type
        return when (PipHelper.getMediaTypeFromMime(mimeType).ordinal) {
            0 -> imageSource.validate(uri)
            1 -> videoSource.validate(uri)
            // This value is rejected without calling either validator.
            2 -> ValidationResult.UNSUPPORTED_FORMAT
            else -> {
                if (!uri.toString().contains("video")) {
                    imageSource.validate(uri)
                } else {
                    videoSource.validate(uri)
                }
            }
        }
    }
}
