package app.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LambdaObserver;
import androidx.lifecycle.o0_2;

import kotlin.jvm.functions.Function1;

public final class LifecycleValue<T> extends o0_2<T> {
    /**
     * Registers function1, wrapped in LambdaObserver, under owner via e.
     */
    public final void observeWithOwner(LifecycleOwner owner, Function1 function1) {
        e(owner, new LambdaObserver(10, function1));
    }

    /** Sets the value (LiveData's setValue), as TransferCallbackNotifier hands on each change it observes. */
    public final void update(T value) {
        l(value);
    }
}
