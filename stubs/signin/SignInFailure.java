package signin;

/** Stand-in for the sign-in plugin's failed result: its kind, a message and details. */
public final class SignInFailure {
    public final SignInErrorCode type;
    public final String message;
    public final Object details;

    public SignInFailure(SignInErrorCode type, String message, Object details) {
        this.type = type;
        this.message = message;
        this.details = details;
    }
}
