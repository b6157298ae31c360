package tasks

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText

/**
 * Posted by AutoSizeEditText after it fell back to its smallest size; kind 1 fits the text again
 * once that size has been laid out.
 */
class ResizeRunnable(private val editText: AutoSizeEditText, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) editText.updateTextSize()
    }
}
