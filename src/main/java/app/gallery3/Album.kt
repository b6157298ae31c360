package app.gallery3

import android.net.Uri

data class Album(
    val sourceUri: Uri,
    val title: String,
    val itemsCount: Int,
    val isParent: Boolean,
    val validationResult: ValidationResult?
) {
    /**
     * Returns a copy; passing null clears any earlier validation result.
     */
    fun withValidationResult(validationResult: ValidationResult?) = copy(
        validationResult = validationResult
    )
}
