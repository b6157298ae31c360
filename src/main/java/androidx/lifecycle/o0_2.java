package androidx.lifecycle;

/**
 * LiveData under its shrunk name, with the shrunk names of the members that the app calls. It is a
 * MediatorLiveData, so that p0 (MutableLiveData) and l0 (MediatorLiveData) can be o0_2 too; without
 * sources it behaves as a plain LiveData.
 */
public class o0_2<T> extends MediatorLiveData<T> {

    public o0_2() {
    }

    public o0_2(T value) {
        super(value);
    }

    /** getValue */
    public final T d() {
        return getValue();
    }

    /** observe */
    public final void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** observe */
    public final void n(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** observeForever */
    public final void f(Observer<? super T> observer) {
        observeForever(observer);
    }

    /** removeObserver */
    public final void j(Observer<? super T> observer) {
        removeObserver(observer);
    }

    /** removeObservers */
    public final void k(LifecycleOwner owner) {
        removeObservers(owner);
    }

    /** setValue */
    public final void l(T value) {
        setValue(value);
    }

    /** postValue */
    public final void i(T value) {
        postValue(value);
    }

    /**
     * addSource. Raw, as the app's own LiveData subclasses (LifecycleValue, ThumbnailsViewModel)
     * extend this class raw and hand it a typed source with a LambdaObserver observer: with a type
     * parameter, Kotlin callers can't infer one for such a receiver.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void m(LiveData source, Observer onChanged) {
        addSource(source, onChanged);
    }
}
