/*
 * A no-argument function that does nothing but return Unit, with INSTANCE available for sharing.
 */
package app.gallery4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitLambda implements Function0 {
    public static final EmptyUnitLambda INSTANCE = new EmptyUnitLambda();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
