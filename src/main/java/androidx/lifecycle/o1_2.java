package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/** Transformations under its shrunk name; the results are l0 so that the app's members reach them. */
public final class o1_2 {

    private o1_2() {
    }

    /** distinctUntilChanged */
    public static <T> l0<T> a(LiveData<T> source) {
        return wrap(Transformations.distinctUntilChanged(source));
    }

    /** map */
    public static <X, Y> l0<Y> b(LiveData<X> source, Function1<X, Y> transform) {
        return wrap(Transformations.map(source, transform));
    }

    private static <T> l0<T> wrap(LiveData<T> liveData) {
        l0<T> result = new l0<>();
        result.addSource(liveData, result::setValue);
        return result;
    }
}
