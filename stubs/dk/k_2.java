package dk;

/** Stand-in for Firebase's component dependency (firebase-components is not served): a required interface. */
public final class k_2 {
    public final s_2<?> a;

    private k_2(s_2<?> type) {
        this.a = type;
    }

    public static k_2 a(Class<?> type) {
        return new k_2(s_2.a(type));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof k_2 && ((k_2) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
