package app.editor9;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.decoder.EditorUtils;
import app.effects.transition.EmptyTransitionProvider;
import camera.SwitchedThunk0;

/**
 * effectsManager is built eagerly with an empty transition provider. The editor is created only
 * when lazyEditor is first read.
 */
public final class EffectsRepository {
    @NonNull
    public final Context appContext;
    @NonNull
    public final EditorEffects storage;
    @NonNull
    public final com.fenriro.sdk.core.effects.Effect effectsManager;
    @NonNull
    public final Lazy lazyEditor;

    /**
     * The music effects that the store offers, which a playlist's music items are matched with by uri (EditorObserver
     * kind 2): none until some are set.
     */
    @NonNull
    public final MutableLiveData<List<com.fenriro.sdk.core.effects.Effect>> musicEffects = new MutableLiveData<>(Collections.emptyList());

    /** The transitions menu's first entry, the none transition, under the name EditorViewModel reads (transitionState). */
    @NonNull
    public final com.fenriro.sdk.core.effects.Effect getDefaultEffect() {
        return this.effectsManager;
    }

    public EffectsRepository(@NonNull Context appContext, @NonNull EditorEffects storage) {
        this.appContext = appContext;
        this.storage = storage;
        this.effectsManager = EditorUtils.createTransitionEffect(new EmptyTransitionProvider(), appContext);
        // NONE mode does no locking, so the editor must be read from one thread only.
        this.lazyEditor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SwitchedThunk0(this, 25));
    }
}
