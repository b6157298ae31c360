package androidx.lifecycle;

/** MediatorLiveData under its shrunk name; its members are o0_2's. */
public class l0<T> extends p0<T> {

    public l0() {
    }

    public l0(T value) {
        super(value);
    }
}
