/*
 * Generic load error with a fixed error icon and track-loading-failed message, so any two
 * instances are equal.
 */
package app.browser;

import com.circliva.circliva.R;

public final class UnknownLoadError extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_loading;
    public final int messageResId = R.string.track_loading_failed;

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
        if (!(other instanceof UnknownLoadError)) {
            return false;
        }
        UnknownLoadError unknownLoadError = (UnknownLoadError) other;
        if (this.iconResId != unknownLoadError.iconResId) {
            return false;
        }
        return this.messageResId == unknownLoadError.messageResId;
    }

    @Override
    public final int hashCode() {
        // iconResId * 31 + messageResId, since Integer.hashCode returns the int itself; ids 5 and
        // 7 give 162.
        int hash = Integer.hashCode(this.iconResId) * 31;
        return Integer.hashCode(this.messageResId) + hash;
    }

    @Override
    public final String toString() {
        // Labels itself Unknown rather than the class name and lists the ids, not the message
        // text.
        return "Unknown(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
