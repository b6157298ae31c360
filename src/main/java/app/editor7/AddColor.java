/*
 * Immutable edit action holding a start position in milliseconds. Equality and hash use only that
 * position, so two instances created for the same millisecond compare equal and collide in hashed
 * collections.
 */
package app.editor7;

public final class AddColor extends EditAction {
    public final long startPositionMs;

    public AddColor(long startPositionMs) {
        this.startPositionMs = startPositionMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof AddColor) && this.startPositionMs == ((AddColor) other).startPositionMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.startPositionMs);
    }

    @Override
    public final String toString() {
        return "AddColor(startPositionMs = " + this.startPositionMs + ")";
    }
}
