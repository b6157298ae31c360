package app.parcel.route;

import android.net.Uri;

public abstract class HashUtils {
    /**
     * Overflow wraps. Hash 10, seed 1 and multiplier 31 give 341.
     */
    public static int combineHash(Uri uri, int seed, int multiplier) {
        return (uri.hashCode() + seed) * multiplier;
    }

    /**
     * Returns all of sb's contents, not only prefix and suffix.
     */
    public static String appendChar(StringBuilder sb, String prefix, char suffix) {
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }
}
