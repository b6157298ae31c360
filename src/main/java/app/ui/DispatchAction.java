/*
 * Kotlin no-argument function whose result is chosen by label; used where a callback object is
 * needed, such as the default onFinish in ViewAnimations.playSequence.
 */
package app.ui;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class DispatchAction implements Function0 {
    public final int label;

    public DispatchAction(int label) {
        this.label = label;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                // The only case with a value: a one-element list holding the text runScan(); every
                // other label, including ones outside 0 to 8, returns Unit.
                return CollectionsKt.listOf("runScan()");
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}  // class DispatchAction
