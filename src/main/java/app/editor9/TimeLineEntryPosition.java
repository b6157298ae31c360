/*
 * Value holder for a coloured span with mutable start and end positions, compared and hashed on
 * all three fields.
 */
package app.editor9;

import util.HashUtil;

import unnamed.AssetPathUtils;

public final class TimeLineEntryPosition {
    public final int colorInt;

    /**
     * Both positions are mutable and take part in equals and hashCode, so changing one while the
     * object sits in a hash-based collection leaves it under its old hash.
     */
    public float startPosition;
    public float endPosition;

    public TimeLineEntryPosition(int color, float startPosition, float endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.colorInt = color;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TimeLineEntryPosition)) {
            return false;
        } else {
            TimeLineEntryPosition that = (TimeLineEntryPosition) other;
            // Float.compare, unlike ==, makes NaN equal to NaN and tells 0.0f apart from -0.0f.
            if (Float.compare(this.startPosition, that.startPosition) != 0) {
                return false;
            } else if (Float.compare(this.endPosition, that.endPosition) != 0) {
                return false;
            } else {
                return this.colorInt == that.colorInt;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = HashUtil.mixFloat(Float.hashCode(this.startPosition) * 31, this.endPosition, 31);
        return Integer.hashCode(this.colorInt) + result;
    }

    @Override
    public final String toString() {
        float start = this.startPosition;
        float end = this.endPosition;
        // For start 1.0 and end 2.5 the builder holds "TimeLineEntryPosition(startPosition=1.0,
        // endPosition=2.5, colorInt=" before the colour and ")" are handed on.
        StringBuilder builder = new StringBuilder("TimeLineEntryPosition(startPosition=");
        builder.append(start);
        builder.append(", endPosition=");
        builder.append(end);
        builder.append(", colorInt=");
        return AssetPathUtils.buildWithColor(this.colorInt, ")", builder);
    }
}
