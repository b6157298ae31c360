package credentialerrors;

/** Stand-in for the credential manager's failure to get a credential; subclasses tell why. */
public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
