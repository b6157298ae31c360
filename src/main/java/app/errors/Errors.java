package app.errors;

/**
 * Throws the failure that a broken argument or state stands for; callers return after the call
 * only to satisfy the compiler.
 */
public final class Errors {
    private Errors() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException("Check failed.");
    }
}
