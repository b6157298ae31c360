package app.editor;

import androidx.appcompat.widget.AppCompatEditText;

import app.async.DispatcherHolder;
import app.async.Launcher;
import app.async.TaskHandle;
import app.blocks.MultiBlock;
import app.editor3.LineLimitTextWatcher;
import app.interest.InterestFragment;
import app.interest.InterestInputListener;
import app.interest.InterestQueryListener;
import app.interest.InterestViewModel;
import app.scheduling.BlockingScheduler;
import app.scheduling.SharedScheduler;
import app.text.TextFitter;

import com.fenriro.sdk.veui.ui.widget.InterestView;

/**
 * Watches the interest search field and forwards each edit to the view's query and input
 * listeners.
 */
public final class InterestTextWatcher extends LineLimitTextWatcher {
    public final InterestView interestView;

    public InterestTextWatcher(InterestView interestView, AppCompatEditText appCompatEditText) {
        // The superclass gets a line limit of 1.
        super(appCompatEditText, 1);
        this.interestView = interestView;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        super.onTextChanged(charSequence, i, i2, i3);
        InterestView interestView = this.interestView;
        TextFitter.fit((AppCompatEditText) interestView.u.a, charSequence);
        interestView.c();
        InterestQueryListener queryListener = interestView.x;
        if (queryListener != null) {
            String query;
            if (charSequence != null) {
                query = charSequence.toString();
            } else {
                query = null;
            }
            // The query listener must be an InterestFragment, or this cast throws
            // ClassCastException.
            InterestViewModel viewModel = (InterestViewModel) ((InterestFragment) queryListener).viewModelLazy.getValue();
            viewModel.getClass();
            // a new non-empty query replaces the running search
            if (query != null && query.length() != 0) {
                // Cancelling first leaves searchJob holding only the newest query's job. Null or
                // empty text launches nothing and leaves the previous search running.
                TaskHandle searchJob = viewModel.searchJob;
                if (searchJob != null) {
                    searchJob.cancel(null);
                }
                SharedScheduler defaultScheduler = DispatcherHolder.defaultScheduler;
                BlockingScheduler scheduler = BlockingScheduler.INSTANCE;
                viewModel.searchJob = Launcher.launch(androidx.lifecycle.h1_2.h(viewModel), scheduler, null, new MultiBlock(null, viewModel, query, 8), 2);
            }
        }
        // Null counts as no text. The input listener is notified on every edit, not only when
        // presence flips.
        boolean hasText = !(charSequence == null || charSequence.length() == 0);
        InterestInputListener inputListener = interestView.w;
        if (inputListener != null) {
            ((InterestFragment) inputListener).onTextPresenceChanged(hasText);
        }
    }
}
