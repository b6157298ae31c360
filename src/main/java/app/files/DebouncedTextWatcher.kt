package app.files

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Hands the typed text on to onText once typing has paused for delayMs; each change before then
 * starts the wait again, so only the last text of a burst arrives. The wait runs on view's queue.
 */
class DebouncedTextWatcher(
    private val delayMs: Long,
    private val onText: (String) -> Unit,
    private val view: View,
) : TextWatcher {
    private var pending: Runnable? = null

    override fun afterTextChanged(s: Editable?) {
        pending?.let { view.removeCallbacks(it) }
        val text = s?.toString().orEmpty()
        val task = Runnable {
            pending = null
            onText(text)
        }
        pending = task
        view.postDelayed(task, delayMs)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
