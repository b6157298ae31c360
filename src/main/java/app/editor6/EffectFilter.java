/*
 * Two shared constants cover the two kinds, and invoke branches on the kind, casting its argument
 * to a File or to an effect.
 */
package app.editor6;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * kind 0 tests whether a file is a caption audio file. Any other kind returns the title of the
 * effect.
 */
public final class EffectFilter implements Function1 {
    public static final EffectFilter CAPTION_FILE_FILTER = new EffectFilter(0);
    public static final EffectFilter ACTIVE_EFFECT_SELECTOR = new EffectFilter(1);
    public final int kind;

    public EffectFilter(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                // getClass acts as a null check; a null file throws NullPointerException.
                file.getClass();
                String file2 = file.toString();
                file2.getClass();
                // Both checks are case-sensitive and run on the whole path: "/cache/caption_1.m4a"
                // matches, while "/cache/caption_1.M4A" and "/cache/voice.m4a" do not.
                return Boolean.valueOf(StringsKt.endsWith(file2, "m4a", false) && StringsKt.contains(file2, "caption_", false));
            default:
                com.fenriro.sdk.core.effects.Effect effect = (com.fenriro.sdk.core.effects.Effect) obj;
                effect.getClass();
                return effect.getTitle();
        }
    }
}
