/*
 * Maps SpeedMode ordinals 0 and 1 to case labels 1 and 2; ordinal 2 and any later ordinal stay 0.
 */
package editor.timeline;

public abstract class DragModeSwitchMapC {
    public static final int[] $SwitchMap$timeline$SpeedMode;
    static {
        int[] iArr = new int[SpeedMode.values().length];
        iArr[0] = 1;
        iArr[1] = 2;
        $SwitchMap$timeline$SpeedMode = iArr;
    }
}
