package editor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.util4.CoreUtils

/** Sizes a poll answer's text as it is typed: short answers get the larger text size. */
class PollAnswerWatcher(private val answerView: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        CoreUtils.applyPollTextSize(answerView, s)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
