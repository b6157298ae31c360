/*
 * Maps SpeedMode ordinals 2, 1 and 0 to switch case labels 1, 2 and 3, which is the reverse of
 * ordinal order.
 */
package editor.timeline;

public abstract class DragModeSwitchMapB {

    public static final int[] $SwitchMap$timeline$SpeedMode;

    static {
        int[] iArr = new int[SpeedMode.values().length];

        iArr[2] = 1;

        iArr[1] = 2;

        iArr[0] = 3;

        $SwitchMap$timeline$SpeedMode = iArr;
    }

}
