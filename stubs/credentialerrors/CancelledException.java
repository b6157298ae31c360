package credentialerrors;

/** Stand-in for the credential manager's failure: the user cancelled the request. */
public final class CancelledException extends GetCredentialException {
    public CancelledException(String message) {
        super(message);
    }
}
