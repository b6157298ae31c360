package util;

/**
 * Argument checks as Glide's Preconditions makes them.
 */
public final class Checks {

    private Checks() {
    }

    /** Returns arg, or throws NullPointerException with message when it is null. */
    public static <T> T checkNotNull(T arg, String message) {
        return com.bumptech.glide.util.Preconditions.checkNotNull(arg, message);
    }
}
