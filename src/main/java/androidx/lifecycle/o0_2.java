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

    /** The sources this mediator follows (MediatorLiveData's mSources), by the source LiveData. */
    private final java.util.Map<LiveData<?>, Source> sources = new java.util.HashMap<>();

    /** mSources under its shrunk name: CameraFragment removes a source through it (removeSource's steps, inlined). */
    public final Sources n = new Sources();

    @Override
    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        super.addSource(source, onChanged);
        sources.put(source, new Source(source, onChanged));
    }

    @Override
    public <S> void removeSource(LiveData<S> toRemove) {
        sources.remove(toRemove);
        super.removeSource(toRemove);
    }

    /** The source map: {@code d(source)} removes the source's entry and returns it, or null when it was no source. */
    public final class Sources {
        public Source d(LiveData<?> source) {
            Source removed = sources.get(source);
            if (removed != null) {
                removeSource(source);
            }
            return removed;
        }
    }

    /**
     * One followed source: {@code a} is the source LiveData, and its values go to the observer the source was added
     * with. Taking it out of the map above already stopped the mediator following it, so the caller's
     * {@code a.j(entry)} (the source's removeObserver) finds nothing more to drop.
     */
    public static final class Source implements Observer<Object> {
        public final LiveData<?> a;
        private final Observer<Object> observer;

        @SuppressWarnings("unchecked")
        Source(LiveData<?> a, Observer<?> observer) {
            this.a = a;
            this.observer = (Observer<Object>) observer;
        }

        @Override
        public void onChanged(Object value) {
            observer.onChanged(value);
        }
    }
}
