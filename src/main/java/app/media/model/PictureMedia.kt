/*
 * Describes a gallery picture by its source Uri, optional display name, album name and optional
 * validation result; the data class supplies equality, and toString labels it Picture.
 */
package app.media.model

import android.net.Uri
import app.gallery3.ValidationResult

data class PictureMedia(
    override val sourceUri: Uri,
    override val displayName: String?,
    override val albumName: String,
    override val validationResultType: ValidationResult?
) : GalleryResource() {

    override fun toString(): String =
        "Picture(sourceUri=$sourceUri, displayName=$displayName, albumName=$albumName, validationResultType=$validationResultType)"
}
