/*
 * Zero-argument function with sixteen shared instances, modes 0 to 15, each of which returns Unit
 * and does nothing else.
 */
package prirenix;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitAction implements Function0 {
    public final int mode;
    /**
     * Each instance holds only its final mode, so one shared instance per mode is enough; any of
     * them can be passed where a Function0 is expected.
     */
    public static final UnitAction ACTION_0 = new UnitAction(0);
    public static final UnitAction ACTION_1 = new UnitAction(1);
    public static final UnitAction ACTION_2 = new UnitAction(2);
    public static final UnitAction ACTION_3 = new UnitAction(3);
    public static final UnitAction ACTION_4 = new UnitAction(4);
    public static final UnitAction ACTION_5 = new UnitAction(5);
    public static final UnitAction ACTION_6 = new UnitAction(6);
    public static final UnitAction ACTION_7 = new UnitAction(7);
    public static final UnitAction ACTION_8 = new UnitAction(8);
    public static final UnitAction ACTION_9 = new UnitAction(9);
    public static final UnitAction ACTION_10 = new UnitAction(10);
    public static final UnitAction ACTION_11 = new UnitAction(11);
    public static final UnitAction ACTION_12 = new UnitAction(12);
    public static final UnitAction ACTION_13 = new UnitAction(13);
    public static final UnitAction ACTION_14 = new UnitAction(14);
    public static final UnitAction ACTION_15 = new UnitAction(15);

    /**
     * Any int is accepted; values outside 0 to 14 reach the default branch.
     */
    public UnitAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // All sixteen branches return Unit.INSTANCE, so the mode has no effect on the result;
        // callers can tell instances apart only by the mode field or by reference identity, not by
        // calling them.
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
