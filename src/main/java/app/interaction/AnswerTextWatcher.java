/*
 * Keeps one quiz answer row's edit text in sync with its QuizParams item in QuizAdapter, on top of
 * the line limit kept by LineLimitTextWatcher. onTextChanged runs first. It sets the item's
 * placeholder flag and the delete tint, may auto-select the row, and fires the adapter's onSelect.
 * afterTextChanged then stores the final text in the item. Both look the item up by the holder's
 * current position on each call, so the watcher follows whichever answer the reused holder is
 * bound to.
 */
package app.interaction;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.editor3.LineLimitTextWatcher;

public final class AnswerTextWatcher extends LineLimitTextWatcher {

    public final QuizViewHolder holder;

    public final QuizAdapter adapter;

    public AnswerTextWatcher(QuizViewHolder quizViewHolder, QuizAdapter adapter1, AppCompatEditText editText, int maxLines) {
        super(editText, maxLines);
        this.holder = quizViewHolder;
        this.adapter = adapter1;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int layoutPosition = this.holder.getPosition();

        QuizParams answer = (QuizParams) this.adapter.getItem(layoutPosition);

        String oldText;

        if (editable != null) {
            oldText = editable.toString();
        } else {
            oldText = null;
        }

        // A null Editable ends up stored as "", so text is never null when QuizViewHolder.bind
        // calls length() on it.
        if (oldText == null) {
            oldText = "";
        }

        answer.getClass();
        answer.text = oldText;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        QuizViewHolder quizViewHolder = this.holder;
        QuizAdapter quizAdapter = quizViewHolder.adapter;

        super.onTextChanged(charSequence, start, before, count);

        // Null or empty text returns early: the row becomes a placeholder with the empty-style
        // delete tint, and onSelect is not invoked.
        if (charSequence == null || charSequence.length() == 0) {
            int layoutPosition = quizViewHolder.getPosition();
            ((QuizParams) quizAdapter.getItem(layoutPosition)).isPlaceholder = true;
            quizViewHolder.updateDeleteTint(true);
            return;
        }

        int layoutPosition = quizViewHolder.getPosition();
        ((QuizParams) quizAdapter.getItem(layoutPosition)).isPlaceholder = false;
        quizViewHolder.updateDeleteTint(false);

        // Auto-selection happens when getFilledAnswers has exactly two entries, areAllBlank finds
        // no placeholder and no item is selected yet. This row is then marked selected and its
        // selection view activated directly, without going through selectAnswer.
        if (quizAdapter.getFilledAnswers().size() == 2
                && quizAdapter.areAllBlank()) {
            boolean hasSelected = false;

            for (Object obj : quizAdapter.differ.currentList) {
                if (((QuizParams) obj).isSelected) {
                    hasSelected = true;
                    break;
                }
            }

            if (!hasSelected) {
                int layoutPosition2 = quizViewHolder.getPosition();
                ((QuizParams) quizAdapter.getItem(layoutPosition2)).isSelected = true;
                ((AppCompatImageView) quizViewHolder.binding.primaryText).setActivated(true);
            }
        }

        this.adapter.onSelect.invoke();
    }

}
