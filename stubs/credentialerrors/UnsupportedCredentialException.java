package credentialerrors;

/** Stand-in for the credential manager's failure: the credential type is not supported. */
public final class UnsupportedCredentialException extends GetCredentialException {
    public UnsupportedCredentialException(String message) {
        super(message);
    }
}
