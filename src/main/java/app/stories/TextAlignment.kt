package app.stories

import android.view.Gravity

/**
 * Horizontal alignment of a text effect or caption: the id it is stored under (also the index of
 * its icon: start, center, end) and the gravity that lays the text out.
 */
enum class TextAlignment(val id: Int, val gravity: Int) {
    START(0, Gravity.START),
    CENTER(1, Gravity.CENTER_HORIZONTAL),
    END(2, Gravity.END);

    companion object {
        @JvmField
        val DEFAULT = CENTER

        /**
         * The alignment stored under [id].
         */
        @JvmStatic
        fun fromId(id: Int): TextAlignment = entries.first { it.id == id }
    }
}
