/*
 * Holds one quiz option's text and its selected and placeholder flags, keyed by id.
 */
package app.interaction

data class QuizParams(
    val id: Long,
    @JvmField var text: String,
    @JvmField var isSelected: Boolean = false,
    @JvmField var isPlaceholder: Boolean = false,
)
