/*
 * Load error for a track lookup that found nothing, shown with the empty-list icon. Its two fixed
 * resource IDs are all that equals, hashCode and toString look at.
 */
package app.browser;

import com.circliva.circliva.R;

public final class TracksNotFound extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_empty_list;
    public final int messageResId = R.string.audio_browser_error_tracks_not_found;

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
        // Rejects null and every other class, so only another TracksNotFound reaches the field
        // checks.
        if (!(obj instanceof TracksNotFound)) {
            return false;
        }
        TracksNotFound other = (TracksNotFound) obj;
        if (this.iconResId != other.iconResId) {
            return false;
        }
        return this.messageResId == other.messageResId;
    }

    @Override
    public final int hashCode() {
        // Icon ID weighted by 31 plus message ID; icon 3 and message 5 give 98.
        return Integer.hashCode(this.messageResId) + Integer.hashCode(this.iconResId) * 31;
    }

    @Override
    public final String toString() {
        return "TracksNotFound(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
