package app.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LambdaObserver;
import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.functions.Function1;

public final class LifecycleValue<T> extends MediatorLiveData<T> {
    /**
     * Registers function1, wrapped in LambdaObserver, under owner via observe.
     */
    public final void observeWithOwner(LifecycleOwner owner, Function1 function1) {
        observe(owner, new LambdaObserver(10, function1));
    }

    /** Sets the value (LiveData's setValue), as TransferCallbackNotifier hands on each change it observes. */
    public final void update(T value) {
        setValue(value);
    }
}
