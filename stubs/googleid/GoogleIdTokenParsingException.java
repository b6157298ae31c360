package googleid;

/** Stand-in for the Google ID library's failure to read a token credential from its data. */
public final class GoogleIdTokenParsingException extends Exception {
    public GoogleIdTokenParsingException(Throwable cause) {
        super(cause);
    }
}
