/*
 * Provides six shared instances with ids 0 to 5, and invoke returns Unit for every id. This lets
 * any one of them stand in wherever a Function0 that does nothing is needed.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
        // Each id gets exactly one instance when the class loads, and the static fields expose
        // those instances.
        int firstId = 0;
        first = new UnitSlotFunction(firstId);
        int secondId = 1;
        second = new UnitSlotFunction(secondId);
        int thirdId = 2;
        third = new UnitSlotFunction(thirdId);
        int fourthId = 3;
        fourth = new UnitSlotFunction(fourthId);
        int fifthId = 4;
        fifth = new UnitSlotFunction(fifthId);
        int sixthId = 5;
        sixth = new UnitSlotFunction(sixthId);
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        // Every branch, including ids outside 0 to 5 passed to the constructor, returns the same
        // Unit.INSTANCE with no side effect.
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
