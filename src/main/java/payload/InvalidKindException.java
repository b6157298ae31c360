package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) error for an error code it doesn't know. */
public final class InvalidKindException extends Exception {
    public InvalidKindException(int code) {
        super("Error code " + code + " is not supported");
    }
}
