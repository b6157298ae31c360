package app.text2

/**
 * The base direction that text is laid out in; the native text renderer takes the ordinal.
 */
enum class TextDirection {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
}
