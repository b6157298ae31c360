/*
 * FlowCollector whose emit only inspects each value and returns Unit. Kind 0, the shared INSTANCE,
 * casts values to EditorUpdate; kind 1, made by the view-model constructor, casts them to Number.
 */
package app.editor7;

import editor.EditorViewModel;
import java.util.Objects;

import editorstate.EditorUpdate;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Collector that accepts emitted values without acting on them. */
public final class SuspendNoOp implements FlowCollector {

    public static final SuspendNoOp INSTANCE = new SuspendNoOp();

    public final int kind;

    public SuspendNoOp() {
        kind = 0;
    }

    public SuspendNoOp(EditorViewModel viewModel) {
        kind = 1;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                // A value of another type fails with ClassCastException; null passes, since
                // Objects.toString(null) yields "null".
                Objects.toString((EditorUpdate) value);
                return Unit.INSTANCE;
            default:
                ((Number) value).intValue();
                return Unit.INSTANCE;
        }
    }
}
