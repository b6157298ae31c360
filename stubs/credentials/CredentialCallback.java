package credentials;

/** Stand-in for the credential manager's callback (androidx.credentials, not served here): one answer, a result or an error. */
public interface CredentialCallback {
    void onResult(Object result);

    void onError(Object error);
}
