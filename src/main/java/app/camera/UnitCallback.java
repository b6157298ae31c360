/*
 * Kotlin Function0 whose invoke returns Unit.INSTANCE for every type, with no side effects. The
 * four shared instances, with types 0 to 3, serve as no-op callbacks wherever a Function0<Unit> is
 * needed.
 */
package app.camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallback implements Function0<Unit> {

    public static final UnitCallback NOOP_FIRST = new UnitCallback(0);

    public static final UnitCallback NOOP_SECOND = new UnitCallback(1);

    public static final UnitCallback NOOP_THIRD = new UnitCallback(2);

    public static final UnitCallback NOOP_FOURTH = new UnitCallback(3);

    /**
     * Selects a case in invoke, but every case returns the same Unit.
     */
    public final int type;

    public UnitCallback(int type) {
        this.type = type;
    }

    @Override
    public final Unit invoke() {
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
