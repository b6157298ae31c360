/*
 * Builds two static tables that turn enum constants into case numbers starting at 1, for use in
 * switch statements. The MusicEffectType table is indexed by ordinal and maps TRACK, CAMERA_TRACK
 * and VOICE to 1, 2 and 3. The MusicEditorAction table maps slots 0 to 3 directly to 1 to 4.
 */
package app.editor.dialogs;

import com.fenriro.sdk.veui.domain.effects.MusicEffectType;

// Ordinal lookup tables for switches over MusicEffectType and MusicEditorAction.
public abstract class MusicEffectTypeMappings {
    public static final int[] $SwitchMap$com$fenriro$sdk$veui$domain$effects$MusicEffectType;
    public static final int[] $SwitchMap$musiceditor$MusicEditorAction;

    static {
        // The table is sized by the enum's runtime constant count; slots left unset stay 0, which
        // matches no case.
        int[] effectTypes = new int[MusicEffectType.values().length];
        try {
            // A NoSuchFieldError, raised when the constant is missing at run time, is swallowed so
            // the other entries are still filled.
            effectTypes[MusicEffectType.TRACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            effectTypes[MusicEffectType.CAMERA_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            effectTypes[MusicEffectType.VOICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenriro$sdk$veui$domain$effects$MusicEffectType = effectTypes;
        int[] actions = new int[MusicEditorAction.values().length];
        try {
            MusicEditorAction action = MusicEditorAction.EDIT_MUSIC;
            actions[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MusicEditorAction action = MusicEditorAction.EDIT_MUSIC;
            actions[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MusicEditorAction action = MusicEditorAction.EDIT_MUSIC;
            actions[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MusicEditorAction action = MusicEditorAction.EDIT_MUSIC;
            actions[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$musiceditor$MusicEditorAction = actions;
    }
}
