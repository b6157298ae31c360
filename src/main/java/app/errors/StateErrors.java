package app.errors;

/**
 * Throws IllegalStateException with the given message.
 */
public final class StateErrors {
    private StateErrors() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
