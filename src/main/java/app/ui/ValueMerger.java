/*
 * Function that calls merger with the new value and source's current value and sets the result on
 * target.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;

import app.di.wiring.DefinitionLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueMerger implements Function1 {
    public final int kind;
    public final MutableLiveData target;
    public final DefinitionLambda merger;
    public final androidx.lifecycle.LiveData source;

    public ValueMerger(MutableLiveData target, DefinitionLambda merger, androidx.lifecycle.LiveData source, int kind) {
        this.kind = kind;
        this.target = target;
        this.merger = merger;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 puts the new value first, any other kind second; with obj 3 and source 5, kind 0
        // gives merger(3, 5) and kind 1 gives merger(5, 3). setValue needs the main thread.
        switch (this.kind) {
            case 0:
                this.target.setValue(this.merger.invoke(obj, this.source.getValue()));
                return Unit.INSTANCE;
            default:
                this.target.setValue(this.merger.invoke(this.source.getValue(), obj));
                return Unit.INSTANCE;
        }
    }
}  // final class ValueMerger
