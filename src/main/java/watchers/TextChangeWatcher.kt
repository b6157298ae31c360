package watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Hands the text of [field] to [onTextChanged] after each change. [kind] tells which field is
 * watched (0: the lower third's text in the V2 text panel).
 */
class TextChangeWatcher(
    val kind: Int,
    private val field: EditText,
    private val onTextChanged: (String) -> Any?
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onTextChanged(field.text?.toString() ?: "")
    }
}
