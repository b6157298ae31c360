package app.interaction

/**
 * QuizView's form of a quiz answer: [kind] 4 is an answer still to be written (a placeholder, whose
 * text shows as the hint), 8 a saved answer with its text and selection.
 */
fun QuizParams(id: Long, kind: Int, text: String, isSelected: Boolean): QuizParams =
    QuizParams(id, text, isSelected, isPlaceholder = kind == 4)
