package credentialerrors;

/** Stand-in for the credential manager's failure: the request was interrupted. */
public final class InterruptedCredentialException extends GetCredentialException {
    public InterruptedCredentialException(String message) {
        super(message);
    }
}
