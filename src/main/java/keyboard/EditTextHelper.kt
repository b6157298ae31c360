package keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The interaction views' text fields: their focus, the soft keyboard that they show, and the
 * cursor.
 */
object EditTextHelper {

    /** Takes the focus from the field and hides the keyboard that it showed. */
    @JvmStatic
    fun clearFocus(editText: EditText) {
        editText.clearFocus()
        hideKeyboard(editText)
    }

    /** Focuses the field and shows the keyboard for it. */
    @JvmStatic
    fun requestFocus(editText: EditText) {
        editText.requestFocus()
        inputMethodManager(editText)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(editText: EditText) {
        inputMethodManager(editText)?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /** Puts the cursor after the text that was just set. */
    @JvmStatic
    fun moveCursorToEnd(editText: EditText, text: CharSequence) {
        editText.setSelection(text.length)
    }

    private fun inputMethodManager(editText: EditText): InputMethodManager? =
        editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
}
