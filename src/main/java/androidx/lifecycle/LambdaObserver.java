package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/**
 * An Observer that hands each value to a function (the shrinker's merged lambda-to-Observer
 * adapters; kind told them apart and changes nothing).
 */
public final class LambdaObserver implements Observer<Object> {
    public final int kind;
    public final Function1 function;

    public LambdaObserver(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
