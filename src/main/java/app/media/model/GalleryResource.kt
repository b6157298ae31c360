package app.media.model

import android.net.Uri
import app.gallery3.ValidationResult

/**
 * A picked media item as UriResolver reports it: a picture, a video or EmptyMedia.
 */
abstract class GalleryResource {
    abstract val sourceUri: Uri
    abstract val displayName: String?
    abstract val albumName: String
    abstract val validationResultType: ValidationResult?
}
