package app.editor;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenriro.sdk.veui.ui.widget.QuizView;

import app.editor3.LineLimitTextWatcher;

/**
 * A line-limited watcher for the quiz question field that also calls QuizView.updateSubmitState on every change.
 */
public final class QuizTextWatcher extends LineLimitTextWatcher {
    public final QuizView quizView;

    public QuizTextWatcher(QuizView quizView, AppCompatEditText appCompatEditText, int maxLines) {
        super(appCompatEditText, maxLines);
        this.quizView = quizView;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The line limit is applied first, and only then is the quiz view notified.
        super.onTextChanged(charSequence, start, before, count);
        this.quizView.updateSubmitState();
    }
}
