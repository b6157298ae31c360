/*
 * Row holder for one quiz answer, built from an edit field, a selection image and a delete image
 * in HeaderBinding. One AnswerTextWatcher is created per holder and reattached on every bind. bind
 * refreshes the text or hint, selection state, delete tint and both click handlers from the
 * QuizParams item. The watcher also calls updateDeleteTint as the text empties or fills.
 */
package app.interaction;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.videoeditor.ActionDispatcher;
import j1.ActionClickListener;
import app.ui.binding.HeaderBinding;
import app.stories.BindableViewHolder;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

public final class QuizViewHolder extends BindableViewHolder {

    public final QuizAdapter adapter;

    public final HeaderBinding binding;

    public final AnswerTextWatcher textWatcher;

    public QuizViewHolder(QuizAdapter quizAdapter, HeaderBinding headerBinding) {
        super((ConstraintLayout) headerBinding.rootView);
        this.adapter = quizAdapter;
        this.binding = headerBinding;

        View view = this.itemView;
        view.getClass();

        AppCompatEditText answerEdit = (AppCompatEditText) headerBinding.secondaryText;

        Context context = view.getContext();

        // The line limit comes from the integer resource interaction_quiz_answer_lines_limit and
        // stays fixed for the holder's life.
        int maxLines = context.getResources().getInteger(R.integer.interaction_quiz_answer_lines_limit);

        this.textWatcher = new AnswerTextWatcher(this, quizAdapter, answerEdit, maxLines);
    }

    @Override
    public final void bind(Object o) {
        QuizParams answer = (QuizParams) o;
        answer.getClass();

        HeaderBinding binding = this.binding;

        AppCompatEditText answerEdit = (AppCompatEditText) binding.secondaryText;

        answerEdit.removeTextChangedListener(this.textWatcher);
        // Clear text left from a previous answer while the watcher is detached.
        answerEdit.setText(null);
        // From here on, text set on the field goes through the watcher, so setText(answerText)
        // below runs onTextChanged and afterTextChanged as a typed edit would.
        answerEdit.addTextChangedListener(this.textWatcher);

        AppCompatImageView selectionView = (AppCompatImageView) binding.primaryText;
        QuizAdapter adapter = this.adapter;

        AppHelpers.setOnClickListener(
                selectionView,
                new ActionDispatcher(answer, adapter, this, 17)
            );

        selectionView.setActivated(answer.isSelected);

        String answerText = answer.text;

        // Placeholders leave the field empty and show the stored text as the hint, or the
        // empty-answer string when the text is empty; e.g. text "" shows
        // interaction_quiz_empty_answer.
        if (answer.isPlaceholder) {
            String hintText = answerText;

            if (answerText.length() <= 0) {
                hintText = null;
            }

            if (hintText == null) {
                hintText = answerEdit.getContext().getString(
                        R.string.interaction_quiz_empty_answer
                    );
                hintText.getClass();
            }

            answerEdit.setHint(hintText);
        } else {
            answerEdit.setText(answerText);
        }

        this.updateDeleteTint(
            answer.isPlaceholder
        );

        ImageView deleteView = (ImageView) binding.titleText;

        AppHelpers.setOnClickListener(
            deleteView,
            new ActionClickListener(1, answer, adapter, this, binding)
        );
    }

    public final void updateDeleteTint(boolean emptyStyle) {
        // SRC_IN keeps the icon's shape and alpha but paints it all in the chosen color:
        // editor_gradient_color for empty rows and black otherwise.
        int colorResId = emptyStyle ? R.color.editor_gradient_color : R.color.black;

        ImageView deleteView = (ImageView) this.binding.titleText;

        Context context = deleteView.getContext();
        int color = context.getColor(colorResId);

        deleteView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

}
