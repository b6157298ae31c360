/*
 * Exposes a mutable state flow as a plain flow whose collectors see its values through a
 * ValueTransformCollector. Kind picks the mode passed to that collector: 2, 3 or 4 for kind 0,
 * kind 1 and any other kind.
 */
package app.editor8;

import app.audio.ValueTransformCollector;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CollectWrapper implements Flow {
    public final int kind;
    public final MutableStateFlow upstream;

    public CollectWrapper(MutableStateFlow mutableStateFlow, int kind) {
        this.kind = kind;
        this.upstream = mutableStateFlow;
    }

    @Override // app.clip.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                // A new wrapping collector is made for each collect call around that call's
                // downstream collector.
                ValueTransformCollector collector = new ValueTransformCollector(flowCollector, 2);
                Object b = this.upstream.collect(collector, continuation);
                // The suspended marker is passed up so the caller's coroutine suspends; any other
                // result is reported as Unit.
                return b != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : b;
            }
            case 1: {
                ValueTransformCollector collector2 = new ValueTransformCollector(flowCollector, 3);
                Object b2 = this.upstream.collect(collector2, continuation);
                return b2 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : b2;
            }
            default: {
                ValueTransformCollector collector3 = new ValueTransformCollector(flowCollector, 4);
                Object b3 = this.upstream.collect(collector3, continuation);
                return b3 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : b3;
            }
        }
    }
}
