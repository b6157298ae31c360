/*
 * Adapts a BooleanResultHandler to a no-argument Function0, so a fixed true or false can be
 * delivered later. Each invoke calls the handler once and returns Unit.
 */
package app.editor7;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanCallback implements Function0 {
    // 0 passes false to the callback, anything else true
    public final int kind;
    public final BooleanResultHandler callback;

    public BooleanCallback(BooleanResultHandler booleanResultHandler, int kind) {
        this.kind = kind;
        this.callback = booleanResultHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
