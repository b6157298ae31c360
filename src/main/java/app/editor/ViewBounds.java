/*
 * Immutable value holding a view's position, size and scale, with equality, hashing and a string
 * form over all five fields.
 */
package app.editor;

import util.HashUtil;

public final class ViewBounds {
    public final int width;
    public final int height;
    public final float scale;
    public final float x;
    public final float y;

    public ViewBounds(float x, float y, int width, int height, float scale) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewBounds)) {
            return false;
        }
        ViewBounds bounds = (ViewBounds) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so two bounds
        // with NaN x are equal and hash alike.
        return Float.compare(this.x, bounds.x) == 0 && Float.compare(this.y, bounds.y) == 0 && this.width == bounds.width && this.height == bounds.height && Float.compare(this.scale, bounds.scale) == 0;
    }

    public final int hashCode() {
        // Folds x, y, width and height through HashUtil with multiplier 31 and adds the scale's
        // hash last. Every field compared by equals is used, so equal bounds hash equally.
        return Float.hashCode(this.scale) + HashUtil.mixInt(this.height, HashUtil.mixInt(this.width, HashUtil.mixFloat(Float.hashCode(this.x) * 31, this.y, 31), 31), 31);
    }

    public final String toString() {
        // For example, ViewParams(x=1.0, y=2.0, width=3, height=4, scale=1.0).
        StringBuilder m = new StringBuilder("ViewParams(x=");
        m.append(this.x);
        m.append(", y=");
        m.append(this.y);
        m.append(", width=");
        m.append(this.width);
        m.append(", height=");
        m.append(this.height);
        m.append(", scale=");
        m.append(this.scale);
        m.append(")");
        return m.toString();
    }
}
