package credentials;

import android.os.Bundle;

/** Stand-in for the credential manager's credential of a type that a library defines (a Google ID token, for one). */
public final class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
