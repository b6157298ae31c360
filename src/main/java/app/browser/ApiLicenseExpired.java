/*
 * Load error whose icon and message resource ids are fixed at construction, so every instance
 * equals every other and they share one hash.
 */
package app.browser;

import com.circliva.circliva.R;

public final class ApiLicenseExpired extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_loading;
    public final int messageResId = R.string.audio_browser_error_license_expired;

    @Override
    public final int getIconResId() {
        return this.iconResId;
    }

    @Override
    public final int getMessageResId() {
        return this.messageResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiLicenseExpired)) {
            return false;
        }
        ApiLicenseExpired apiLicenseExpired = (ApiLicenseExpired) other;
        if (this.iconResId != apiLicenseExpired.iconResId) {
            return false;
        }
        return this.messageResId == apiLicenseExpired.messageResId;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so this is iconResId * 31 + messageResId; ids 5
        // and 7 would give 5 * 31 + 7 = 162.
        int hash = Integer.hashCode(this.iconResId) * 31;
        return Integer.hashCode(this.messageResId) + hash;
    }

    @Override
    public final String toString() {
        // Reports the two ids, not the resolved message text.
        return "ApiLicenseExpired(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
