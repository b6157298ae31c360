/*
 * Keeps the editor's context, its effects source and a ready-made "none" effect. The "none" effect
 * is built once in the constructor from a string resource, while the list behind noneEffectLazy is
 * computed on its first read by a SwitchedThunk0 bound to this holder.
 */
package app.editor9;

import android.content.Context;
import android.net.Uri;

import com.fenriro.sdk.core.effects.Effect;
import com.circliva.circliva.R;

import java.util.List;
import java.util.Objects;

import camera.SwitchedThunk0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class EffectsHolder {
    @NotNull
    public final Context context;
    @NotNull
    public final EditorEffects effectsSource;
    @NotNull
    public final Lazy<List<Effect>> noneEffectLazy;
    @NotNull
    public final Effect noneEffect;

    /** The visual effects menu's first entry, under the name EditorViewModel reads as the picker's default (fxState). */
    @NotNull
    public final Effect getDefaultEffect() {
        return this.noneEffect;
    }

    public EffectsHolder(@NotNull Context context, @NotNull EditorEffects effectsSource) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(effectsSource, "effectsSource");
        this.context = context;
        this.effectsSource = effectsSource;
        // LazyThreadSafetyMode.NONE takes no lock, so concurrent first reads may run the thunk
        // more than once; the first read belongs on one thread.
        this.noneEffectLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SwitchedThunk0(this, 26));
        // Built eagerly with empty strings and Uri.EMPTY for its URIs; only the title comes from
        // resources.
        this.noneEffect = new Effect(Objects.requireNonNull(context.getString(R.string.effect_none)), 2001, "", Uri.EMPTY, Uri.EMPTY, null, null, null, false, null);
    }
}
