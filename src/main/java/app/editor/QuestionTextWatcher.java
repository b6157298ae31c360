/*
 * Extends the line-limit watcher so that each text change, after the base handling, reports to the
 * question view's ready listener whether the field now holds any text.
 */
package app.editor;

import android.widget.EditText;

import app.editor3.LineLimitTextWatcher;
import app.interaction.InteractionOnVideoFragment;
import app.interaction.QuestionListener;

import com.fenriro.sdk.veui.ui.widget.QuestionView;

public final class QuestionTextWatcher extends LineLimitTextWatcher {
    public final QuestionView questionView;

    public QuestionTextWatcher(QuestionView questionView, EditText editText, int maxLines) {
        super(editText, maxLines);
        this.questionView = questionView;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        // A null sequence and an empty one both count as having no text.
        boolean hasText = charSequence != null && charSequence.length() != 0;
        QuestionListener questionListener = this.questionView.readyListener;
        // With no listener set, only the base line-limit handling takes effect.
        if (questionListener != null) {
            ((InteractionOnVideoFragment) questionListener).setInteractionAlpha(hasText);
        }
    }
}
