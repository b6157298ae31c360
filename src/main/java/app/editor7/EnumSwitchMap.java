/*
 * Lookup tables, filled once in a static initializer, that turn the ordinals of the editor tool
 * enum and the editor item type enum into switch case numbers.
 */
package app.editor7;

public abstract class EnumSwitchMap {

    // Maps enum ordinals to the case numbers used by switches over them.
    public static final int[] $SwitchMap$app$editor$ui$EffectsConstants;

    static {
        // The array is sized to the enum's value count. Slots left unset stay 0, which matches no
        // case, so those values take a switch's default branch. For example, ordinal 4 maps to
        // case 2, and ordinal 1 stays 0.
        int[] toolCases = new int[app.editor.ui.EffectsConstants.values().length];
        try {
            toolCases[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCases[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCases[6] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCases[5] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCases[10] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$editor$ui$EffectsConstants = toolCases;
        // Item type ordinals 5, 6, 3 and 8 map to cases 1 to 4 in that order.
        int[] itemTypeCases = new int[app.editor.types.EditorItemType.values().length];
        try {
            itemTypeCases[5] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemTypeCases[6] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemTypeCases[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemTypeCases[8] = 4;
        } catch (NoSuchFieldError ignored) {}
    }
}
