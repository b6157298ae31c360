package app.stories

import android.view.Gravity

/**
 * Horizontal alignment of a text effect or caption: the id it is stored under (also the index of
 * its icon: start, center, end; read as value and code too) and the gravity that lays the text
 * out. The native text renderer gets ordinal - 1, so start, center and end become -1, 0 and 1.
 */
enum class TextAlignment(val id: Int, @JvmField val gravity: Int) {
    START(0, Gravity.START),
    CENTER(1, Gravity.CENTER_HORIZONTAL),
    END(2, Gravity.END);

    val value: Int
        get() = id

    val code: Int
        get() = id

    /** The id under the name the captions task (EditorTaskLambda kind 6) reads from app.ui.CaptionStyle, its alias, where CaptionTextParams takes the alignment id. */
    val textColor: Int
        get() = id

    /** The alignment that the editor's alignment button switches to: start, center, end, start again. */
    fun next(): TextAlignment = entries[(ordinal + 1) % entries.size]

    companion object {
        @JvmField
        val DEFAULT = CENTER

        @JvmStatic
        val defaultAlignment: TextAlignment
            get() = DEFAULT

        /**
         * The alignment stored under [id].
         */
        @JvmStatic
        fun fromId(id: Int): TextAlignment = entries.first { it.id == id }

        @JvmStatic
        fun fromValue(value: Int): TextAlignment = fromId(value)
    }
}
