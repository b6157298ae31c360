/*
 * Immutable pair of top and bottom color ints with value equality.
 */
package app.editor8;

public final class GradientColor {
    public final int bottomColor;
    public final int topColor;

    /**
     * The constructor takes top first, while the fields are declared bottom first.
     */
    public GradientColor(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GradientColor)) {
            return false;
        }
        GradientColor gradientColor = (GradientColor) other;
        if (this.topColor == gradientColor.topColor && this.bottomColor == gradientColor.bottomColor) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines both colors with factor 31, so equal objects hash alike; top 1 and bottom 2
        // give 33.
        return (Integer.hashCode(this.topColor) * 31) + Integer.hashCode(this.bottomColor);
    }

    @Override
    public final String toString() {
        return kotlin.collections.Outlined.joinPair("GradientColor(topColor=", this.topColor, this.bottomColor, ", bottomColor=", ")");
    }
}
