package app.text2

/**
 * The categories of text style presets (TextStyleCatalog.stylesByCategory), in the order of the
 * style sheet's tabs; title is the tab's label.
 */
enum class TextStyleType(val title: String) {
    BASIC("Basic"),
    MULTICOLOR("Multicolor"),
    GRADIENT("Gradient"),
}
