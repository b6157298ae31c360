/*
 * Callback whose invoke returns Unit.INSTANCE for every kind, provided as three shared instances:
 * FIRST, SECOND and THIRD. CameraStateObserver passes all three to AlertDialogHelper.show.
 */
package camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitFunction implements Function0 {
    public static final UnitFunction FIRST;
    public static final UnitFunction SECOND;
    public static final UnitFunction THIRD;
    public final int kind;
    static {
        FIRST = new UnitFunction(0);
        SECOND = new UnitFunction(1);
        THIRD = new UnitFunction(2);
    }
    public UnitFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 2:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 0:
            default:
                return Unit.INSTANCE;
        }
    }
}
