/*
 * An immutable pair of top and bottom line counts, kept with their sum and compared and hashed by
 * value.
 */
package app.editor3;

public final class ExcessLines {
    public final int bottom;
    public final int top;
    public final int total;

    public ExcessLines(final int top, final int bottom) {
        this.top = top;
        this.bottom = bottom;
        // The total is computed once here; equals and hashCode leave it out because it follows
        // from top and bottom.
        this.total = top + bottom;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExcessLines)) {
            return false;
        }
        final ExcessLines excessLines = (ExcessLines) o;
        return this.top == excessLines.top && this.bottom == excessLines.bottom;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so top 2 and bottom 3 hash to 2 * 31 + 3 =
        // 65.
        return Integer.hashCode(this.bottom) + Integer.hashCode(this.top) * 31;
    }

    @Override
    public final String toString() {
        return kotlin.collections.Outlined.joinPair("ExcessLines(top=", this.top, this.bottom, ", bottom=", ")");
    }
}
