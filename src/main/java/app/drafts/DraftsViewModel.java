/*
 * Holds the drafts screen's state: a flow of drafts to display and a LiveData of one-shot events.
 * The constructor combines the manager's drafts state and current-draft state through an
 * AsyncPipelineStep. It then debounces the combined result into draftsFlow. loadDrafts asks the
 * manager to reload its drafts. prepareDraftAction reads a draft's session file and posts its
 * verdict to draftsState.
 */
package app.drafts;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.audio.FlowBuilder;
import app.prirenix.AsyncPipelineStep;
import app.callback.LicenseController;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.dialog.AlertDialogHelper;
import app.editor9.DateFormatHolder;
import app.files.FileUtils;
import app.gallery3.Draft;
import app.gallery3.DurationFormatter;
import app.stories.BaseViewModel;
import app.stories.ConsumableValue;
import app.stories.PopupFactory;
import app.audio.encode.CallbackAdapter;
import drafts.DraftsManager;

import java.io.File;
import java.util.Objects;

public final class DraftsViewModel extends BaseViewModel {
    public final DraftsManager draftsDataSource;
    public final AlertDialogHelper fileStorage;
    public boolean isActive;
    /**
     * Carries ConsumableValue events. prepareDraftAction posts ExportConfig or PickDraft here, and
     * DraftActionTask posts RemoveDraft.
     */
    public final MutableLiveData draftsState;
    public final DurationFormatter draftsRepository;

    public final PopupFactory draftActions;
    public final DateFormatHolder settings;
    public final Flow draftsFlow;

    public DraftsViewModel(PopupFactory popupFactory, DraftsManager draftsManager, DateFormatHolder dateFormatHolder, DurationFormatter durationFormatter, AlertDialogHelper fileStorage) {
        super();

        // Each call throws NullPointerException if that dependency is null, before any field is
        // assigned.
        popupFactory.getClass();
        draftsManager.getClass();
        dateFormatHolder.getClass();
        durationFormatter.getClass();
        fileStorage.getClass();

        this.draftActions = popupFactory;
        this.draftsDataSource = draftsManager;
        this.settings = dateFormatHolder;
        this.draftsRepository = durationFormatter;
        this.fileStorage = fileStorage;

        this.isActive = true;

        MutableStateFlow observable = draftsManager.draftsState;
        // asStateFlow gives a read-only view, so this view model cannot write to the manager's
        // state through it.
        StateFlow observable2 = FlowKt.asStateFlow(observable);

        MutableStateFlow mutableDraftState = draftsManager.currentDraftState;
        StateFlow immutableDraftState = FlowKt.asStateFlow(mutableDraftState);

        AsyncPipelineStep pipelineTransform = new AsyncPipelineStep(1);

        // combine emits again whenever either state flow changes and passes the latest pair of
        // values to the pipeline step. Both inputs are StateFlows, which always hold a value, so a
        // first pair is available at once.
        Flow<Object> transformProducer = FlowKt.combine(observable2, immutableDraftState, (first, second, cont) -> pipelineTransform.invoke(first, second, (kotlin.coroutines.Continuation) cont));

        CallbackAdapter callbackAdapter = new CallbackAdapter(this, 25);
        // The first list waits 2 s (CallbackAdapter 25), later ones pass at once.
        Flow flowEmitter = FlowKt.debounce(transformProducer, (kotlin.jvm.functions.Function1) callbackAdapter);
        this.draftsFlow = flowEmitter;

        // No initial value is set, so observers receive nothing until an event is posted.
        this.draftsState = new MutableLiveData();

    }



    /** Loads the drafts again each time the screen's view is made: the manager reads its saved list anew. */
    public final void loadDrafts(Context context) {
        // A null context throws NullPointerException before the reload is requested.
        context.getClass();
        this.draftsDataSource.reloadDrafts();
    }

    /**
     * Decides whether a draft may be opened. It posts ExportConfig when the draft is blocked, and
     * a PickDraft for the draft otherwise.
     */
    public final void prepareDraftAction(Draft draft) {
        draft.getClass();

        boolean canProceed = true;

        try {
            // Any exception from building this path or from reading and parsing the file is caught
            // below and leaves canProceed true.
            File sessionInfoFile = new File(draft.dir, "session/movies/session.txt");

            sessionInfoFile.getAbsolutePath();

            var jsonObject = FileUtils.readJsonObject(sessionInfoFile);

            // Drafts made with AI clipping can only be opened when the license allows it
            if (jsonObject.optJSONObject("autocutThemes") != null) {
                LicenseController controller = LicenseController.INSTANCE;
                var license = LicenseController.getLicense();


                // Only a license that lacks auto cut support blocks the draft. A session without
                // autocutThemes always proceeds.
                if (!license.getSupportsAutoCut()) {
                    Log.e("DraftsVM", "!!! THE LICENSE DOES NOT SUPPORT AI CLIPPING FROM DRAFTS !!! ");
                    canProceed = false;
                }
            }
        } catch (Throwable th) {
        }

        Objects.toString(draft);


        ConsumableValue notVisited;
        if (!canProceed) {
            notVisited = new ConsumableValue(ExportConfig.INSTANCE);
        } else {
            notVisited = new ConsumableValue(new PickDraft(draft));
        }
        // LiveData.setValue must run on the main thread, so prepareDraftAction must be called
        // there.
        this.draftsState.setValue(notVisited);
    }
}
