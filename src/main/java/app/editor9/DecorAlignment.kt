package app.editor9

/**
 * Which edge of a lower third its decor bar runs along (LowerThirdView reads the ordinal): the
 * start, the top, the end or the bottom. Parcelled by name.
 */
enum class DecorAlignment {
    START,
    TOP,
    END,
    BOTTOM,
}
