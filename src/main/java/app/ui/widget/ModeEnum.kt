package app.ui.widget

/**
 * Where TitledImageView places its description: above the image, before it, after it, or nowhere.
 * The index is the value of the view's descriptionPosition attribute.
 */
enum class ModeEnum {
    UP,
    START,
    END,
    NONE;

    companion object {
        @JvmStatic
        fun fromIndex(index: Int): ModeEnum = entries[index]
    }
}
