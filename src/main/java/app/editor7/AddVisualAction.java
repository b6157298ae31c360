/*
 * Immutable edit action that records the timeline position, in milliseconds, where a visual is to
 * be added. Equality and hashing use only that position.
 */
package app.editor7;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddVisualAction extends EditAction {
    public final long startPositionMs;

    public AddVisualAction(long startPositionMs) {
        this.startPositionMs = startPositionMs;
    }

    @NotNull
    public String toString() {
        return "AddVisual(startPositionMs = " + this.startPositionMs + ")";
    }

    public int hashCode() {
        return Long.hashCode(this.startPositionMs);
    }

    /**
     * The instanceof check means an AddMaskAction at the same position is never equal to this
     * action, even though both hash the same way.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddVisualAction)) {
            return false;
        } else {
            AddVisualAction action = (AddVisualAction) other;
            return this.startPositionMs == action.startPositionMs;
        }
    }
}
