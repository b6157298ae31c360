/*
 * Describes a gallery video with the same fields as a picture plus a duration; the data class
 * compares all five fields, and toString labels it Video.
 */
package app.media.model

import android.net.Uri
import app.gallery3.ValidationResult

data class VideoMedia(
    override val sourceUri: Uri,
    override val displayName: String?,
    override val albumName: String,
    val duration: Long,
    override val validationResultType: ValidationResult?
) : GalleryResource() {

    override fun toString(): String =
        "Video(sourceUri=$sourceUri, displayName=$displayName, albumName=$albumName, duration=$duration, validationResultType=$validationResultType)"
}
