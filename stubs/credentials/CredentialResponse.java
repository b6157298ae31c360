package credentials;

/** Stand-in for the credential manager's answer to a get request: the credential chosen. */
public final class CredentialResponse {
    public final Credential credential;

    public CredentialResponse(Credential credential) {
        this.credential = credential;
    }
}
