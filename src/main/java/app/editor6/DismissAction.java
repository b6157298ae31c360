/*
 * No-argument callback that calls the toggle handler with false for every kind and returns Unit.
 * Through ToggleHandler this schedules a ResultDispatcher whose showPopup flag is false.
 */
package app.editor6;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final int kind;
    public final ToggleHandler callback;

    public DismissAction(ToggleHandler toggleHandler, int kind) {
        this.kind = kind;
        this.callback = toggleHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
