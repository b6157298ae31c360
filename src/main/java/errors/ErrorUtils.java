package errors;

/**
 * Turns a checked failure into an unchecked one that keeps it as the cause.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void throwRuntimeCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
