package app.editor8

/**
 * Which history steps are open: primaryEnabled when there is a step back, secondaryEnabled when
 * there is a step forward.
 */
data class NavigationFlags(
    val primaryEnabled: Boolean,
    val secondaryEnabled: Boolean
)
