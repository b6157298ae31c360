/*
 * Runs one of three actions on a single draft for the drafts screen, chosen by kind. Kind 0 logs
 * the removal and launches a coroutine, built with the view model and the draft, on the io
 * dispatcher. Kind 1 asks the view model to check whether the draft may be opened. Any other kind
 * posts a RemoveDraft event, wrapped in a ConsumableValue, to the view model's draftsState.
 */
package app.drafts;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import app.di2.ApkHelper;
import app.gallery3.Draft;
import app.stories.ConsumableValue;

import dispatchers.AppDispatchers;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import coroutines.CoroutineLauncher;

public final class DraftActionTask implements Function0 {
    public final int kind;

    public final DraftsFragment fragment;
    public final Draft draft;

    public DraftActionTask(DraftsFragment draftsFragment, Draft draft, int kind) {
        this.kind = kind;
        this.fragment = draftsFragment;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        return switch (this.kind) {
            case 0 -> {
                Draft draft = this.draft;
                Log.d("DraftsFragment", "Remove draft = " + draft);
                DraftsViewModel viewModel = this.fragment.getViewModel();
                viewModel.getClass();
                draft.getClass();
                Objects.toString(draft);

                // The coroutine uses the view model's scope, so its lifetime is tied to the view
                // model, and the io dispatcher keeps the work off the main thread.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), AppDispatchers.provider.io, null, new androidx.lifecycle.SwitchedSuspendLambda(viewModel, draft, null, 13), 2);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                this.fragment.getViewModel().prepareDraftAction(this.draft);
                yield Unit.INSTANCE;
            }
            default -> {
                Draft draft = this.draft;
                DraftsViewModel viewModel2 = this.fragment.getViewModel();
                viewModel2.getClass();
                draft.getClass();
                Objects.toString(draft);
                // MutableLiveData.setValue must be called on the main thread, so this branch must
                // be invoked there.
                viewModel2.draftsState.setValue(new ConsumableValue(new RemoveDraft(draft)));
                yield Unit.INSTANCE;
            }
        };
    }

    /**
     * The two-argument form fixes kind to 0, which is the logged-removal branch.
     */
    public DraftActionTask(Draft draft, DraftsFragment draftsFragment) {
        this.kind = 0;
        this.draft = draft;
        this.fragment = draftsFragment;
    }
}
