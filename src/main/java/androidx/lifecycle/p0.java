package androidx.lifecycle;

/** MutableLiveData under its shrunk name; its members are o0_2's. */
public class p0<T> extends o0_2<T> {

    public p0() {
    }

    public p0(T value) {
        super(value);
    }
}
