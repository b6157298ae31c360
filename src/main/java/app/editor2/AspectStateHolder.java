package app.editor2;

import app.torridex.SerializableColorV1Effect;
import app.torridex.SerializableEditorEffects;
import app.clip.ArrayFactory;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.collections.CollectionsKt;

/**
 * Holds the editor effects state. settingsFlow starts from the shared defaultSettings instance and
 * ready starts false.
 */
public final class AspectStateHolder {

    public final MutableStateFlow settingsFlow;
    public SerializableEditorEffects settings;
    public final MutableStateFlow ready;
    /**
     * Whether the draft may be exported, as the export helper reads it (ExportHelper.isExportEnabled); nothing feeds
     * it, so it stays false.
     */
    public final MutableStateFlow exportEnabled = ArrayFactory.create(Boolean.FALSE);

    public static final SerializableEditorEffects defaultSettings = new SerializableEditorEffects(new SerializableColorV1Effect(""), 1.0f, 1.0f, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
    /** The defaults under the name the editor reset saves them by. */
    public static final SerializableEditorEffects defaultEffects = defaultSettings;

    /**
     * Whether a restored session gets back its saved selection (theme index, music, video volume), as the AI
     * clipping restore reads it: only when the editor was entered from the drafts ({@link #ready}).
     */
    public MutableStateFlow getRestoreSelectionEnabled() {
        return ready;
    }

    /**
     * Whether the loaded session is active, as the editor's view model reads it (EditorV1ViewModel.isSessionActive):
     * the holder's one flag, {@link #ready}.
     */
    @SuppressWarnings("unchecked")
    public MutableStateFlow<Boolean> getIsActive() {
        return ready;
    }

    public AspectStateHolder() {
        MutableStateFlow defaultObj = ArrayFactory.create(defaultSettings);
        this.settingsFlow = defaultObj;
        this.ready = ArrayFactory.create(Boolean.FALSE);
    }

}
