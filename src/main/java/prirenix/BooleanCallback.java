/*
 * Adapts a SwitchedCallback to a no-argument Kotlin function: invoking it passes the callback a
 * fixed Boolean chosen by type and returns Unit.
 */
package prirenix;

import androidx.lifecycle.SwitchedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanCallback implements Function0 {
    public final int type;
    public final SwitchedCallback callback;

    public BooleanCallback(SwitchedCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Type 0 reports false, and every other type value reports true.
        switch (this.type) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
