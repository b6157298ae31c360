/*
 * Limits a poll answer field to the line count in the interaction_poll_answer_lines_limit integer
 * resource, and resizes its text through CoreUtils.applyPollTextSize before each edit.
 */
package app.editor;

import android.widget.EditText;

import app.util4.CoreUtils;
import app.editor3.LineLimitTextWatcher;

import com.circliva.circliva.R;

public final class AnswerTextWatcher extends LineLimitTextWatcher {
    public AnswerTextWatcher(EditText editText) {
        super(editText, editText.getContext().getResources().getInteger(R.integer.interaction_poll_answer_lines_limit));
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        super.beforeTextChanged(charSequence, start, count, after);
        // The field comes from textRef and may be null. In that case only the superclass handling
        // runs. Sizing uses the text as it was before the edit, since beforeTextChanged receives
        // the old content.
        EditText editText = this.textRef.get();
        if (editText != null) {
            CoreUtils.applyPollTextSize(editText, charSequence);
        }
    }
}
