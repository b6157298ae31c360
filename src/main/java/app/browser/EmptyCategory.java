/*
 * Load error for an empty category, shown with the empty-list icon and the same message resource
 * that EmptyLibrary uses. equals still keeps the two apart because it tests the exact class.
 */
package app.browser;

import com.circliva.circliva.R;

public final class EmptyCategory extends LoadError {
    public final int iconResId = R.drawable.ic_music_error_empty_list;
    public final int messageResId = R.string.audio_browser_error_empty_library;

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
        // An EmptyLibrary with identical IDs fails this check, so the two types are never equal to
        // each other.
        if (!(obj instanceof EmptyCategory)) {
            return false;
        }
        EmptyCategory other = (EmptyCategory) obj;
        if (this.iconResId != other.iconResId) {
            return false;
        }
        return this.messageResId == other.messageResId;
    }

    @Override
    public final int hashCode() {
        // Icon ID times 31 plus message ID; icon 1 and message 2 give 33.
        return Integer.hashCode(this.messageResId) + Integer.hashCode(this.iconResId) * 31;
    }

    @Override
    public final String toString() {
        return "EmptyCategory(iconResId=" + this.iconResId + ", messageResId=" + this.messageResId + ")";
    }
}
