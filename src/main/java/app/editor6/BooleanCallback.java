/*
 * Adapts an overlay handler to a no-argument callback that passes false for kind 0 and true for
 * every other kind, then returns Unit.
 */
package app.editor6;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanCallback implements Function0 {
    public final int kind;
    public final EditorOverlayHandler callback;

    public BooleanCallback(EditorOverlayHandler overlayItemHandlerDefaults, int kind) {
        this.kind = kind;
        this.callback = overlayItemHandlerDefaults;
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
