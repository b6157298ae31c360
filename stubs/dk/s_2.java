package dk;

/** Stand-in for Firebase's qualified interface (firebase-components is not served): the interface that a component provides or needs. */
public final class s_2<T> {
    public final Class<T> a;

    private s_2(Class<T> type) {
        this.a = type;
    }

    public static <T> s_2<T> a(Class<T> type) {
        return new s_2<>(type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof s_2 && ((s_2<?>) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
