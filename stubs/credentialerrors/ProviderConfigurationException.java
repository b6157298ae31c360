package credentialerrors;

/** Stand-in for the credential manager's failure: the credential provider is not set up. */
public final class ProviderConfigurationException extends GetCredentialException {
    public ProviderConfigurationException(String message) {
        super(message);
    }
}
