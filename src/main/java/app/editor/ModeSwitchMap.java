/*
 * Builds an int table sized to the EditorMode constants, with slot 1 set to 1, for switch
 * statements over EditorMode.
 */
package app.editor;

import app.mode.EditorMode;
import app.types.ModeType;

public abstract /* synthetic */ class ModeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$mode$EditorMode;

    static {
        int[] iArr = new int[EditorMode.values().length];
        try {
            ModeType mode = EditorMode.ACTIVE;
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$mode$EditorMode = iArr;
    }
}
