/*
 * Holds text styling: alignment, typeface, whether the background is filled, and text and
 * background colors as Int values.
 */
package app.editor9

import android.graphics.Typeface
import app.stories.TextAlignment

data class TextStyle(
    @JvmField
    val alignment: TextAlignment,
    @JvmField
    val typeface: Typeface,
    val fillBackground: Boolean,
    @JvmField
    val colorRes: Int,
    @JvmField
    val backgroundColorRes: Int,
) {
    /**
     * The typeface is left out of the printed form.
     */
    override fun toString(): String =
        "TextStyle(fillBackground = $fillBackground, alignment = $alignment,colorRes = $colorRes, backgroundColorRes = $backgroundColorRes)"
}
