package dk;

/** Stand-in for Firebase's constant component factory (firebase-components is not served): the one value that the component gives. */
public final class a_2 {
    public final Object a;

    public a_2(Object value) {
        this.a = value;
    }
}
