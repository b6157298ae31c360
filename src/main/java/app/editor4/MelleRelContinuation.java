package app.editor4;

import androidx.lifecycle.MediatorLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 serves both sources of the selected-effect mediator. kind 0 re-publishes the
 * current selection when the repository's effect list changes, so observers match it against the
 * new list; any other kind publishes the newly selected effect.
 */
public final class MelleRelContinuation implements Function1 {

    public final MediatorLiveData output;
    public final int kind;

    public MelleRelContinuation(MediatorLiveData output, int kind) {
        this.output = output;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                this.output.setValue(this.output.getValue());
                break;
            default:
                this.output.setValue(value);
                break;
        }
        return Unit.INSTANCE;
    }
}
