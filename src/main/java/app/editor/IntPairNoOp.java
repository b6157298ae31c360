/*
 * Shared Function2 that casts both arguments to Number, discards their int values and returns
 * null.
 */
package app.editor;

import kotlin.jvm.functions.Function2;

public final class IntPairNoOp implements Function2 {
    public static final IntPairNoOp INSTANCE = new IntPairNoOp();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj).intValue();
        ((Number) obj2).intValue();
        return null;
    }
}
