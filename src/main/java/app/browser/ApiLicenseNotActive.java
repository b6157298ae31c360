/*
 * Load error for a license that is not active, with the loading-error icon and its own message
 * string. Because both IDs are constants, any two instances are equal and share one hash.
 */
package app.browser;

import com.circliva.circliva.R;

public final class ApiLicenseNotActive extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_loading;
    public final int messageResId = R.string.audio_browser_error_license_not_active;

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
        // instanceof is also false for null, so a null argument is unequal without a separate
        // check.
        if (!(obj instanceof ApiLicenseNotActive)) {
            return false;
        }
        ApiLicenseNotActive other = (ApiLicenseNotActive) obj;
        if (this.iconResId != other.iconResId) {
            return false;
        }
        return this.messageResId == other.messageResId;
    }

    @Override
    public final int hashCode() {
        // Icon ID times 31 plus message ID; iconResId 10 and messageResId 4 would give 314, and
        // larger IDs just wrap as int arithmetic does.
        return Integer.hashCode(this.messageResId) + Integer.hashCode(this.iconResId) * 31;
    }

    @Override
    public final String toString() {
        return "ApiLicenseNotActive(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
