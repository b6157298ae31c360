/*
 * Maps MusicEffectType ordinals to switch case numbers. Only VOICE gets a case, 1, and every other
 * type stays 0.
 */
package app.editor.dialogs;

import com.fenriro.sdk.veui.domain.effects.MusicEffectType;

public abstract class MusicTypeMappings {
    // Ordinal lookup table used by switches over MusicEffectType.
    public static final int[] $SwitchMap$com$fenriro$sdk$veui$domain$effects$MusicEffectType;

    static {
        int[] is = new int[MusicEffectType.values().length];
        // If VOICE is missing from the enum at run time, the error is swallowed and its slot is
        // left at 0.
        try {
            is[MusicEffectType.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$fenriro$sdk$veui$domain$effects$MusicEffectType = is;
    }
}
