/*
 * Checks a Uri and reports the outcome as a ValidationResult.
 */
package app.gallery3;

import android.net.Uri;

public interface UriValidator {
    ValidationResult validate(Uri uri);
}
