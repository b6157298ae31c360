/*
 * Adapts a CallbackDispatcher to a no-argument Kotlin function. Invoking it passes FALSE to the
 * dispatcher when kind is 0 and TRUE for any other kind, then returns Unit.
 */
package animation;

import app.handlers.CallbackDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackInvoker implements Function0 {
    public final int kind;
    public final CallbackDispatcher onAction;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                onAction.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                onAction.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }

    public CallbackInvoker(CallbackDispatcher callbackDispatcher, int kind) {
        this.kind = kind;
        this.onAction = callbackDispatcher;
    }
}
