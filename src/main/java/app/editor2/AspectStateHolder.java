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

    public static final SerializableEditorEffects defaultSettings = new SerializableEditorEffects(new SerializableColorV1Effect(""), 1.0f, 1.0f, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
    /** The defaults under the name the editor reset saves them by. */
    public static final SerializableEditorEffects defaultEffects = defaultSettings;

    public AspectStateHolder() {
        MutableStateFlow defaultObj = ArrayFactory.create(defaultSettings);
        this.settingsFlow = defaultObj;
        this.ready = ArrayFactory.create(Boolean.FALSE);
    }

}
