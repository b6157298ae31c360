package app.ui.widget

/**
 * Where CheckableArEffectView places an effect's title: over the image, below it, or nowhere.
 * [value] is the view's title position attribute.
 */
enum class TitlePosition(val value: Int) {
    INNER(0),
    OUTER(1),
    NONE(2)
}
