package googleid;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for the Google ID library's bundle reading from API 33 on, where getParcelable takes the class. */
public final class CredentialBundles {
    private CredentialBundles() {
    }

    public static Object getProfilePictureUri(Bundle data) {
        return data.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }
}
