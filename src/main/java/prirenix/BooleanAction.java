/*
 * Function that takes one Boolean and returns Unit, with eight shared instances whose modes 0 to 7
 * all behave the same way.
 */
package prirenix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanAction implements Function1 {
    public final int mode;
    /**
     * The instances hold nothing but a final mode, so one shared instance per mode is used instead
     * of allocating new ones.
     */
    public static final BooleanAction ACTION_0 = new BooleanAction(0);
    public static final BooleanAction ACTION_1 = new BooleanAction(1);
    public static final BooleanAction ACTION_2 = new BooleanAction(2);
    public static final BooleanAction ACTION_3 = new BooleanAction(3);
    public static final BooleanAction ACTION_4 = new BooleanAction(4);
    public static final BooleanAction ACTION_5 = new BooleanAction(5);
    public static final BooleanAction ACTION_6 = new BooleanAction(6);
    public static final BooleanAction ACTION_7 = new BooleanAction(7);

    public BooleanAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        // Every mode unboxes the argument and discards the result, so the only observable effect
        // is the cast: a non-Boolean throws ClassCastException and null throws
        // NullPointerException. Modes outside 0 to 6 take the default branch, which does the same.
        switch (this.mode) {
            case 0:
                {
                    ((Boolean) value).booleanValue();
                    // Unit is returned whether the value is true or false.
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((Boolean) value).booleanValue();
                    return Unit.INSTANCE;
                }
        }
    }
}
