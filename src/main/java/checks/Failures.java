package checks;

/**
 * Throws RuntimeException for a value that no branch handles: the message followed by the value.
 */
public final class Failures {
    private Failures() {
    }

    public static void throwRuntime(int value, String message) {
        throw new RuntimeException(message + value);
    }
}
