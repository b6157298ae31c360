package textsize

import android.widget.EditText
import app.decoder.EditorUtils

/**
 * Re-sizes the text editor's rounded background to the text's size when the size changes (EditorTask's text-size
 * branch): the same span that EditorTextFragment.updateTextStyle lays with EditorUtils.applyTextShadow, from the
 * fragment's default text size, a quarter of the current text size and the highlight colour.
 */
object AutoSizeHelper {

    @JvmStatic
    fun configure(radius: Float, padding: Float, color: Int, editText: EditText) =
        EditorUtils.applyTextShadow(radius, padding, color, editText)
}
