/*
 * Keeps an InterestView's single-line input in step with its text. On each change it resizes the
 * text, updates the hint, starts a search through the fragment's view model for non-empty text,
 * and tells the ready listener whether any text is present. Both listeners are cast to
 * InteractionOnVideoFragment.
 */
package app.editor;

import androidx.appcompat.widget.AppCompatEditText;

import app.editor3.LineLimitTextWatcher;
import app.blocks.MultiBlock;
import app.interaction.InteractionOnVideoFragment;
import app.interaction.InteractionViewModel;
import app.interaction.QuestionListener;
import app.util4.CoreUtils;
import coroutines.CoroutineLauncher;
import interaction.QueryListener;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import com.fenriro.sdk.veui.ui.widget.InterestView;

public final class InterestTextWatcher extends LineLimitTextWatcher {
    public final InterestView interestView;

    public InterestTextWatcher(InterestView interestView, AppCompatEditText appCompatEditText) {
        // The line limit is fixed at 1.
        super(appCompatEditText, 1);
        this.interestView = interestView;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        InterestView interestView = this.interestView;
        // Here sizing uses the new text, since onTextChanged runs after the change.
        CoreUtils.applyPollTextSize((AppCompatEditText) interestView.getEditTextHolder().rootView, charSequence);
        interestView.updateHint();
        QueryListener queryListener = interestView.queryListener;
        if (queryListener != null) {
            String query;
            if (charSequence != null) {
                query = charSequence.toString();
            } else {
                query = null;
            }
            // A QueryListener that is not an InteractionOnVideoFragment makes this cast throw
            // ClassCastException.
            InteractionViewModel viewModel = ((InteractionOnVideoFragment) queryListener).viewModelLazy.getValue();
            viewModel.getClass();
            // a new non-empty query replaces the running search
            if (query != null && query.length() != 0) {
                Job searchJob = viewModel.job;
                if (searchJob != null) {
                    // The previous job is cancelled before the new one is launched, so only the
                    // newest query's job is left uncancelled. The new job runs MultiBlock with the
                    // query on the IO dispatcher in the view model's scope.
                    searchJob.cancel(null);
                }
                CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
                CoroutineDispatcher scheduler = Dispatchers.getIO();
                viewModel.job = CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), scheduler, null, new MultiBlock(null, viewModel, query, 8), 2);
            }
        }
        // hasText is false for both null and empty text; for example, clearing the field passes
        // false to setInteractionAlpha.
        boolean hasText = !(charSequence == null || charSequence.length() == 0);
        QuestionListener inputListener = interestView.readyListener;
        if (inputListener != null) {
            ((InteractionOnVideoFragment) inputListener).setInteractionAlpha(hasText);
        }
    }
}
