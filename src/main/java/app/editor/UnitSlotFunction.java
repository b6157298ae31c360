package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Six shared instances that all return Unit.INSTANCE, whatever $r8$classId holds. They act as
 * do-nothing callbacks and can be reused rather than built again.
 */
public final class UnitSlotFunction implements Function0 {
    public static final UnitSlotFunction first;
    public static final UnitSlotFunction fifth;
    public static final UnitSlotFunction fourth;
    public static final UnitSlotFunction second;
    public static final UnitSlotFunction sixth;
    public static final UnitSlotFunction third;
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ UnitSlotFunction(int classId) {
        this.$r8$classId = classId;
    }

    static {
        int i = 0;
        first = new UnitSlotFunction(i);
        int i2 = 1;
        second = new UnitSlotFunction(i2);
        int i3 = 2;
        third = new UnitSlotFunction(i3);
        int i4 = 3;
        fourth = new UnitSlotFunction(i4);
        int i5 = 4;
        fifth = new UnitSlotFunction(i5);
        int i6 = 5;
        sixth = new UnitSlotFunction(i6);
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        // Every branch returns the same value; the id only tells the instances apart.
        switch (classId) {
            case 0:
                return unit;
            case 1:
                return unit;
            case 2:
                return unit;
            case 3:
                return unit;
            case 4:
                return unit;
            default:
                return unit;
        }
    }
}
