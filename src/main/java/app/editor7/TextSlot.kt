package app.editor7

/**
 * The part of a lower third that the text actions panel edits: its first or second text, its
 * background, or its decoration.
 */
enum class TextSlot {
    FIRST,
    SECOND,
    BACKGROUND,
    DECOR
}
