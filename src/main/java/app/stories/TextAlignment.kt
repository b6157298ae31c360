package app.stories

import android.view.Gravity

/**
 * Horizontal alignment of text effects and captions. value (also read as id and code) is what
 * effect params store: 0 start, 1 center, 2 end, the order of the alignment icons. The text
 * renderer gets ordinal - 1, so start, center and end become -1, 0 and 1.
 */
enum class TextAlignment(val value: Int, val gravity: Int) {
    START(0, Gravity.START),
    CENTER(1, Gravity.CENTER_HORIZONTAL),
    END(2, Gravity.END);

    val id: Int
        get() = value

    val code: Int
        get() = value

    companion object {
        @JvmField
        val DEFAULT = CENTER

        @JvmStatic
        val defaultAlignment: TextAlignment
            get() = DEFAULT

        /** The alignment stored as value; an unknown value gives DEFAULT. */
        @JvmStatic
        fun fromValue(value: Int): TextAlignment = entries.firstOrNull { it.value == value } ?: DEFAULT

        @JvmStatic
        fun fromId(id: Int): TextAlignment = fromValue(id)
    }
}
