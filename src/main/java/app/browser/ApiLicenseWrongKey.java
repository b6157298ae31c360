/*
 * Load error that ErrorStateMapper returns for status code 106. It carries the loading-error icon
 * and the wrong-key message, and equality and hashing rest on just those two resource IDs.
 */
package app.browser;

import com.circliva.circliva.R;

public final class ApiLicenseWrongKey extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_loading;
    public final int messageResId = R.string.audio_browser_error_license_wrong_key;

    @Override
    public final int getIconResId() {
        return this.iconResId;
    }

    @Override
    public final int getMessageResId() {
        return this.messageResId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Checks the class first, so the field comparison below never meets another LoadError
        // type.
        if (!(obj instanceof ApiLicenseWrongKey)) {
            return false;
        }
        ApiLicenseWrongKey other = (ApiLicenseWrongKey) obj;
        if (this.iconResId != other.iconResId) {
            return false;
        }
        return this.messageResId == other.messageResId;
    }

    @Override
    public final int hashCode() {
        // Same scheme as the other load errors: icon ID times 31 plus message ID, for example 5 *
        // 31 + 1 = 156.
        return Integer.hashCode(this.messageResId) + Integer.hashCode(this.iconResId) * 31;
    }

    @Override
    public final String toString() {
        return "ApiLicenseWrongKey(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
