package app.editor9

/**
 * Which edge of a lower third its decor bar runs along (LowerThirdView reads the ordinal): the
 * left (start), the top, the right (end) or the bottom. Parcelled by name.
 */
enum class DecorAlignment {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
}
