package signin;

/** Stand-in for the sign-in plugin's failure kinds reported to Dart (the plugin is not served). */
public enum SignInErrorCode {
    CANCELED, INTERRUPTED, PROVIDER_CONFIGURATION_ISSUE, UNSUPPORTED, NO_CREDENTIAL, UNEXPECTED_CREDENTIAL_TYPE, UNKNOWN
}
