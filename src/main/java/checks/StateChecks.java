package checks;

/**
 * Throws IllegalStateException with the given message.
 */
public final class StateChecks {
    private StateChecks() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
