/*
 * Static table from PointerType ordinal to a case number, filled once when the class loads. Each
 * entry is set inside its own try block.
 */
package app.editor7;

import editor.timeline.PointerType;

public abstract class PointerTypeSwitchMapB {
    public static final int[] $SwitchMap$editor$timeline$PointerType;

    static {
        // Ordinal 0 maps to case 1 and ordinal 1 to case 2. Any other ordinal stays 0.
        int[] mapping = new int[PointerType.values().length];
        try {
            PointerType pointer = PointerType.LEFT_POINTER;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PointerType pointer = PointerType.LEFT_POINTER;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$editor$timeline$PointerType = mapping;
    }
}
