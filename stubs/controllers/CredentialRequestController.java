package controllers;

import credentials.CredentialCallback;

/** Stand-in for the credential manager's Play services request controller (not served): it answers through its caller's callback. */
public interface CredentialRequestController {
    CredentialCallback callback();
}
