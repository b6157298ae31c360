/*
 * Immutable value of four integer spacings, with equality, hashing and text form all built from
 * the same four fields.
 */
package app.editor3;

import util.HashUtil;

public final class Offset {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * The argument order is top, bottom, left, right, not the left, top, right, bottom order of
     * Rect.
     */
    public Offset(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Offset)) {
            return false;
        }
        Offset offset = (Offset) other;
        if (this.top != offset.top) {
            return false;
        }
        if (this.bottom != offset.bottom) {
            return false;
        }
        if (this.left != offset.left) {
            return false;
        }
        return this.right == offset.right;
    }

    @Override
    public final int hashCode() {
        // Folds the fields through HashUtil.combineHash with multiplier 31, starting from top,
        // then bottom, left and right, the same fields equals compares.
        return Integer.hashCode(this.right) + HashUtil.combineHash(this.left, HashUtil.combineHash(this.bottom, Integer.hashCode(this.top) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        int top = this.top;
        int bottom = this.bottom;
        int left = this.left;
        int right = this.right;
        // Example: new Offset(1, 2, 3, 4) prints Offset(top=1, bottom=2, left=3, right=4).
        StringBuilder sb = new StringBuilder("Offset(top=");
        sb.append(top);
        sb.append(", bottom=");
        sb.append(bottom);
        sb.append(", left=");
        sb.append(left);
        sb.append(", right=");
        sb.append(right);
        sb.append(")");
        return sb.toString();
    }
}
