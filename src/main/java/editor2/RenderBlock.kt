package editor2

/**
 * The kind of a row in the templates list; the category adapter uses the ordinal as the item view
 * type (0 a title, 1 a category's nested list).
 */
enum class RenderBlock {
    TITLE,
    CATEGORY
}
