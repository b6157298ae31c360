/*
 * Maps SpeedMode ordinals 1, 0 and 2 to switch case labels 1, 2 and 3; any other ordinal stays 0.
 */
package editor.timeline;

public abstract class DragModeSwitchMapA {
    public static final int[] $SwitchMap$timeline$SpeedMode;

    static {
        int[] iArr = new int[SpeedMode.values().length];
        iArr[1] = 1;
        iArr[0] = 2;
        iArr[2] = 3;
        $SwitchMap$timeline$SpeedMode = iArr;
    }

}
