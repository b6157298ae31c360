/*
 * Immutable value holding a rectangle's x, y, width and height as doubles, with field-by-field
 * equality, hashing and a readable string form.
 */
package app.effects7;

public final class WeathermanPosition {

    public final double x;

    public final double y;

    public final double width;

    public final double height;

    public WeathermanPosition(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeathermanPosition)) {
            return false;
        }
        WeathermanPosition other = (WeathermanPosition) o;
        // Double.compare rather than == treats NaN as equal to NaN and tells 0.0 from -0.0. This
        // keeps equals consistent with Double.hashCode.
        if (Double.compare(x, other.x) != 0) {
            return false;
        }
        if (Double.compare(y, other.y) != 0) {
            return false;
        }
        if (Double.compare(width, other.width) != 0) {
            return false;
        }
        return Double.compare(height, other.height) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes in order as ((hx*31 + hy)*31 + hw)*31 + hh; int overflow
        // simply wraps.
        int hash = Double.hashCode(x) * 31;
        int hash1 = (Double.hashCode(y) + hash) * 31;
        int hash2 = (Double.hashCode(width) + hash1) * 31;
        return Double.hashCode(height) + hash2;
    }

    @Override
    public final String toString() {
        return "WeathermanPosition(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")";
    }
}
