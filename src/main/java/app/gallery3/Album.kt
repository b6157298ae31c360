/*
 * Holds one album's content URI, title, item count, parent flag and optional validation result;
 * withValidationResult returns a copy with a new result.
 */
package app.gallery3

import android.net.Uri

data class Album(
    @JvmField
    val sourceUri: Uri,
    @JvmField
    val title: String,
    @JvmField
    val itemsCount: Int,
    @JvmField
    val isParent: Boolean,
    @JvmField
    val validationResult: ValidationResult?
) {
    fun withValidationResult(validationResult: ValidationResult?) = copy(
        validationResult = validationResult
    )
}
