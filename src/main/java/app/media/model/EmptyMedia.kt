/*
 * Models a gallery resource with no content: an empty Uri, no display name, an empty album name
 * and no validation result. Equality and hashing use these four fields. Because the fields are
 * fixed, any two instances compare equal and share one hash code.
 */
package app.media.model

import android.net.Uri
import app.gallery3.ValidationResult

class EmptyMedia : GalleryResource() {
    override val sourceUri: Uri = Uri.EMPTY
    override val displayName: String? = null
    override val albumName: String = ""
    override val validationResultType: ValidationResult? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptyMedia) return false
        return sourceUri == other.sourceUri &&
            displayName == other.displayName &&
            albumName == other.albumName &&
            validationResultType == other.validationResultType
    }

    override fun hashCode(): Int {
        var result = sourceUri.hashCode()
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + albumName.hashCode()
        result = 31 * result + (validationResultType?.hashCode() ?: 0)
        return result
    }

    /**
     * Printed under the label Empty rather than the class name.
     */
    override fun toString(): String =
        "Empty(sourceUri=$sourceUri, displayName=$displayName, albumName=$albumName, validationResultType=$validationResultType)"
}
