package checks;

import com.google.android.gms.common.internal.Objects;

/**
 * Play services' equality check under the name that the shrinker gave it (pending.ApiKey's equals).
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
