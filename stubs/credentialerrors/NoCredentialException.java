package credentialerrors;

/** Stand-in for the credential manager's failure: no credential is available. */
public final class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
