/*
 * Function that pushes a received value into a LifecycleValue. Mode 0 casts it to ExportEvent and
 * always forwards it, null included, while any other mode forwards only non-null values.
 */
package app.handlers;

import app.export.ExportEvent;
import app.ui.LifecycleValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TransferCallbackNotifier implements Function1 {
    public final int mode;
    public final LifecycleValue target;

    public TransferCallbackNotifier(LifecycleValue lifecycleValue, int mode) {
        this.mode = mode;
        this.target = lifecycleValue;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The cast passes null through but throws ClassCastException for any object that
                // is not an ExportEvent.
                this.target.update((ExportEvent) obj);
                return Unit.INSTANCE;
            default:
                if (obj != null) {
                    this.target.update(obj);
                }
                return Unit.INSTANCE;
        }
    }
}
