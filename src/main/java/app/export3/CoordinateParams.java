/*
 * Immutable rectangle described by position, size and corner radius, and compared by value.
 */
package app.export3;

public final class CoordinateParams {
    public final float height;
    public final float radius;
    public final float width;
    public final float x;
    public final float y;

    public CoordinateParams(float x, float y, float width, float height, float radius) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CoordinateParams)) {
            return false;
        }
        CoordinateParams coordinateParams = (CoordinateParams) other;
        // Float.compare makes NaN equal to NaN and tells 0.0 from -0.0, which matches
        // Float.hashCode, so equal objects always hash the same.
        if (Float.compare(this.x, coordinateParams.x) == 0 && Float.compare(this.y, coordinateParams.y) == 0 && Float.compare(this.width, coordinateParams.width) == 0 && Float.compare(this.height, coordinateParams.height) == 0 && Float.compare(this.radius, coordinateParams.radius) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the five fields in constructor order with factor 31, so the order matters;
        // swapping width and height generally changes the hash.
        return (((((((Float.hashCode(this.x) * 31) + Float.hashCode(this.y)) * 31) + Float.hashCode(this.width)) * 31) + Float.hashCode(this.height)) * 31) + Float.hashCode(this.radius);
    }

    @Override
    public final String toString() {
        return "CoordinateParams(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ", radius=" + this.radius + ")";
    }
}
