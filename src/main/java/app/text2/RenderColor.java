/*
 * An immutable RGBA colour with float channels. It compares field by field, hashes consistently
 * with that comparison, and flattens to a four-element array.
 */
package app.text2;

import util.HashUtil;

public final class RenderColor {
    public final float red;

    public final float green;

    public final float blue;
    public final float alpha;

    public RenderColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * Builds a new array on every call, so changing the result leaves this colour untouched.
     */
    public final float[] toArray() {
        return new float[]{this.red, this.green, this.blue, this.alpha};
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenderColor)) {
            return false;
        }
        RenderColor otherColor = (RenderColor) other;
        // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, so two colours
        // differing only in the sign of a zero channel are not equal.
        if (Float.compare(this.red, otherColor.red) != 0 || Float.compare(this.green, otherColor.green) != 0 || Float.compare(this.blue, otherColor.blue) != 0 || Float.compare(this.alpha, otherColor.alpha) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from red's hash times 31, folds in green and blue through HashUtil.hashFloat with
        // multiplier 31, then adds the alpha hash.
        return Float.hashCode(this.alpha) + HashUtil.hashFloat(HashUtil.hashFloat(Float.hashCode(this.red) * 31, this.green, 31), this.blue, 31);
    }

    public final String toString() {
        return "TextRenderColor(red=" + this.red + ", green=" + this.green + ", blue=" + this.blue + ", alpha=" + this.alpha + ")";
    }
}
