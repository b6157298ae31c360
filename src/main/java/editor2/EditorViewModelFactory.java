package editor2;

import analytics.external.EventBuilder;
import app.clip.ArrayFactory;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.gallery3.DurationFormatter;
import app.injection.TemplateTrackLoader;
import app.files.NetworkModule;
import app.store.TemplatesRepository;
import app.stories.BaseViewModel;

/**
 * Stores four injected dependencies and creates the mutable UI state once, in the constructor.
 */
public final class EditorViewModelFactory extends BaseViewModel {
    public final TemplatesRepository repository;
    public final NetworkModule settings;
    public final DurationFormatter player;
    public final TemplateTrackLoader analytics;
    public final MutableStateFlow state;
    /** The same state under the name the tapped-template step (TemplateActionHandler) marks the template in. */
    public final MutableStateFlow progress;

    /** The templates list's state under the name the list fragment's collector (TaggedSuspendLambda) reads it by. */
    public final MutableStateFlow getItems() {
        return state;
    }

    /** An analytics action (TemplateActionHandler's TemplatesAction), handed to the event step of BaseViewModel. */
    public final void sendAction(EventBuilder action) {
        process(action);
    }

    public EditorViewModelFactory(TemplatesRepository templatesRepository, NetworkModule networkModule, DurationFormatter durationFormatter, TemplateTrackLoader templateTrackLoader) {
        super();
        this.repository = templatesRepository;
        this.settings = networkModule;
        this.player = durationFormatter;
        this.analytics = templateTrackLoader;
        // The initial state is built from two nulls and 7 and is wrapped by ArrayFactory.create.
        this.state = ArrayFactory.create(new UiState());
        this.progress = this.state;
    }
}
