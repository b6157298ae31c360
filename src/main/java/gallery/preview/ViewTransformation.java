/*
 * Immutable value holding a view's left and top offsets and its width and height scale factors. It
 * is compared and hashed on all four fields.
 */
package gallery.preview;

import util.HashUtil;

public final class ViewTransformation {
    public final float leftDelta;
    public final float topDelta;
    public final float widthScale;
    public final float heightScale;

    public ViewTransformation(float leftDelta, float topDelta, float widthScale, float heightScale) {
        this.leftDelta = leftDelta;
        this.topDelta = topDelta;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewTransformation)) {
            return false;
        }
        ViewTransformation other = (ViewTransformation) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.leftDelta, other.leftDelta) != 0) {
            return false;
        }
        if (Float.compare(this.topDelta, other.topDelta) != 0) {
            return false;
        }
        if (Float.compare(this.widthScale, other.widthScale) != 0) {
            return false;
        }
        return Float.compare(this.heightScale, other.heightScale) == 0;
    }

    @Override
    public final int hashCode() {
        // leftDelta's hash is multiplied by 31, HashUtil.combine then folds in topDelta and
        // widthScale with 31, and heightScale's hash is added last. All four fields take part,
        // which matches equals.
        int hash = HashUtil.combine(HashUtil.combine(Float.hashCode(this.leftDelta) * 31, this.topDelta, 31), this.widthScale, 31);
        return Float.hashCode(this.heightScale) + hash;
    }

    @Override
    public final String toString() {
        return "ViewTransformation(leftDelta=" + this.leftDelta + ", topDelta=" + this.topDelta + ", widthScale=" + this.widthScale + ", heightScale=" + this.heightScale + ")";
    }
}
