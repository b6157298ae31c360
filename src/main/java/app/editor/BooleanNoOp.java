/*
 * Shared Kotlin Function1 callbacks that accept a Boolean, ignore it and return Unit.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanNoOp implements Function1 {
    public static final BooleanNoOp ONE = new BooleanNoOp(1);
    public static final BooleanNoOp TWO = new BooleanNoOp(2);
    public static final BooleanNoOp THREE = new BooleanNoOp(3);
    public static final BooleanNoOp FOUR = new BooleanNoOp(4);
    public static final BooleanNoOp ZERO = new BooleanNoOp(0);
    /**
     * Selects a switch branch, but every branch does the same cast and returns Unit.INSTANCE, so
     * the five constants behave alike.
     */
    public final int kind;

    public BooleanNoOp(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts the argument, so a non-Boolean throws ClassCastException and a null
        // argument throws NullPointerException on unboxing.
        switch (this.kind) {
            case 0:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 1:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 2:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 3:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
        }
    }
}
