package app.drafts;

// DraftsViewModel's drafts flow as the first commit built it in its constructor, moved here verbatim: inlined copies of
// kotlinx-coroutines' internals (ReadOnlyStateFlow, the combine producer FlowProducer, the debounce Emitter, and
// FlowBuilder kind 2 over them), which no library offers publicly. DraftsViewModel builds the same flow with kotlinx's
// public asStateFlow, combine and debounce. This file stays out of the build (README, not-compiled.txt).

import app.audio.FlowBuilder;
import app.prirenix.AsyncPipelineStep;
import app.clip.Emitter;
import app.clip.FlowProducer;
import app.clip.MutableState;
import app.clip.ReadOnlyStateFlow;
import app.audio.encode.CallbackAdapter;
import drafts.DraftsManager;

final class DraftsViewModelLibraryRoles {
public final class DraftsViewModel extends BaseViewModel {
    public final FlowBuilder draftsFlow;

    public DraftsViewModel(PopupFactory popupFactory, DraftsManager draftsManager, DateFormatHolder dateFormatHolder, DurationFormatter durationFormatter, AlertDialogHelper fileStorage) {
        MutableState observable = draftsManager.draftsState;
        ReadOnlyStateFlow observable2 = new ReadOnlyStateFlow(observable);

        MutableState mutableDraftState = draftsManager.currentDraftState;
        ReadOnlyStateFlow immutableDraftState = new ReadOnlyStateFlow(mutableDraftState);

        AsyncPipelineStep pipelineTransform = new AsyncPipelineStep(3, 1, null);

        // The draft list state and the current draft state both feed a single producer.
        FlowProducer transformProducer = new FlowProducer(observable2, immutableDraftState, pipelineTransform);

        CallbackAdapter callbackAdapter = new CallbackAdapter(this, 25);
        Emitter flowEmitter = new Emitter(callbackAdapter, transformProducer, null);
        this.draftsFlow = new FlowBuilder(flowEmitter, 2);
    }
}
}
