package signin;

import credentials.CredentialCallback;

/** Stand-in for the credential manager's sign-in controller (not served): it answers through its caller's callback. */
public interface SignInController {
    CredentialCallback callback();
}
