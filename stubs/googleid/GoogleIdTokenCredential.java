/*
 * Holds a Google sign-in's ID token and profile fields; unlike the library's class, it does not
 * extend CustomCredential.
 */
package googleid;

import android.net.Uri;

/** Stand-in for the Google ID library's token credential (not served): who signed in, and the ID token. */
public final class GoogleIdTokenCredential {
    public final String id;
    public final String idToken;
    public final String displayName;
    public final String familyName;
    public final String givenName;
    public final Uri profilePictureUri;
    public final String phoneNumber;

    public GoogleIdTokenCredential(String id, String idToken, String displayName, String familyName,
            String givenName, Uri profilePictureUri, String phoneNumber) {
        if (id.isEmpty()) {
            throw new IllegalArgumentException("id should not be empty");
        }
        if (idToken.isEmpty()) {
            throw new IllegalArgumentException("idToken should not be empty");
        }
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.familyName = familyName;
        this.givenName = givenName;
        this.profilePictureUri = profilePictureUri;
        this.phoneNumber = phoneNumber;
    }
}
