package app.editor5

/**
 * A data class, so equality compares both value and text.
 */
data class IntensityData(
    val value: Float,
    val text: String, // Intensity formatted text
)
