package app.editor2;

import app.torridex.SerializableColorV1Effect;
import app.torridex.SerializableEditorEffects;
import app.clip.ArrayFactory;
import app.clip.MutableState;

import kotlin.collections.CollectionsKt;

/**
 * Holds the editor effects state. settingsFlow starts from the shared defaultSettings instance and
 * ready starts false.
 */
public final class AspectStateHolder {

    public final MutableState settingsFlow;
    public SerializableEditorEffects settings;
    public final MutableState ready;

    public static final SerializableEditorEffects defaultSettings = new SerializableEditorEffects(new SerializableColorV1Effect(""), 1.0f, 1.0f, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());

    public AspectStateHolder() {
        MutableState defaultObj = ArrayFactory.create(defaultSettings);
        this.settingsFlow = defaultObj;
        this.ready = ArrayFactory.create(Boolean.FALSE);
    }

}
