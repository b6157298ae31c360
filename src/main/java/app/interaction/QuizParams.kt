package app.interaction

/**
 * id is fixed, while text and both flags may be changed in place. Both flags default to false.
 */
data class QuizParams(
    val id: Long,
    var text: String,
    var isSelected: Boolean = false,
    var isPlaceholder: Boolean = false,
)
