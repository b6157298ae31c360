/*
 * Validator that rejects a null uri through getClass() and reports every other uri as VALID_FILE.
 */
package app.gallery;

import android.net.Uri;

import app.gallery3.UriValidator;
import app.gallery3.ValidationResult;

public final class FileTypeResolver implements UriValidator {
    @Override
    public final ValidationResult validate(Uri uri) {
        uri.getClass();
        return ValidationResult.VALID_FILE;
    }
}
