/*
 * Immutable x, y and scale triple with value equality.
 */
package app.camera;

import util.HashUtil;

public final class ViewPosition {
    public final float positionX;
    public final float positionY;
    public final float scale;

    public ViewPosition(float positionX, float positionY, float scale) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.scale = scale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewPosition)) {
            return false;
        }
        ViewPosition viewPosition = (ViewPosition) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Float.hashCode, so equal instances hash alike.
        return Float.compare(this.positionX, viewPosition.positionX) == 0 && Float.compare(this.positionY, viewPosition.positionY) == 0 && Float.compare(this.scale, viewPosition.scale) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash folds positionX, positionY and scale in that order with multiplier 31.
        // combineFloat takes the float before the multiplier.
        return Float.hashCode(this.scale) + HashUtil.combineFloat(Float.hashCode(this.positionX) * 31, this.positionY, 31);
    }

    @Override
    public final String toString() {
        return "ViewPosition(x=" + this.positionX + ", y=" + this.positionY + ", scale=" + this.scale + ")";
    }
}
