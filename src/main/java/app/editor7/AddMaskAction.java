/*
 * Immutable edit action that records the timeline position, in milliseconds, where a mask is to be
 * added. Equality, hashing and the debug string depend only on that position, so two requests for
 * the same position compare equal and hash alike.
 */
package app.editor7;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddMaskAction extends EditAction {
    public final long startPositionMs;

    public AddMaskAction(long startPositionMs) {
        this.startPositionMs = startPositionMs;
    }

    @NotNull
    public String toString() {
        return "AddMask(startPositionMs = " + this.startPositionMs + ")";
    }

    public int hashCode() {
        return Long.hashCode(this.startPositionMs);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddMaskAction)) {
            return false;
        } else {
            AddMaskAction action = (AddMaskAction) other;
            return this.startPositionMs == action.startPositionMs;
        }
    }
}
