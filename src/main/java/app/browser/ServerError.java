/*
 * Load error that ErrorStateMapper returns for status codes 500 through 505. It pairs the
 * loading-error icon with the unknown-server message and is compared on those two IDs.
 */
package app.browser;

import com.circliva.circliva.R;

public final class ServerError extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_loading;
    public final int messageResId = R.string.audio_browser_error_unknown_server;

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
        // Any object that is not a ServerError, including null, is unequal.
        if (!(obj instanceof ServerError)) {
            return false;
        }
        ServerError other = (ServerError) obj;
        if (this.iconResId != other.iconResId) {
            return false;
        }
        return this.messageResId == other.messageResId;
    }

    @Override
    public final int hashCode() {
        // Icon ID times 31 plus message ID; icon 2 and message 3 give 65.
        return Integer.hashCode(this.messageResId) + Integer.hashCode(this.iconResId) * 31;
    }

    @Override
    public final String toString() {
        return "ServerError(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
