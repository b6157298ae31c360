/*
 * Immutable value holding one flag per side. Equality, hashing and printing all go field by field,
 * so two instances with the same four flags match as map keys.
 */
package app.camera;

import util.HashUtil;

public final class BorderInsets {
    public final boolean left;
    public final boolean top;
    public final boolean right;
    public final boolean bottom;

    public BorderInsets(boolean left, boolean top, boolean right, boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BorderInsets)) {
            return false;
        }
        BorderInsets borderInsets = (BorderInsets) obj;
        return this.left == borderInsets.left && this.top == borderInsets.top && this.right == borderInsets.right && this.bottom == borderInsets.bottom;
    }

    @Override
    public final int hashCode() {
        // The hash folds left, top, right and bottom in that order, with multiplier 31 at each
        // step. It reads the same four fields as equals, so equal instances get equal hashes.
        return Boolean.hashCode(this.bottom) + HashUtil.combineBoolean(HashUtil.combineBoolean(Boolean.hashCode(this.left) * 31, 31, this.top), 31, this.right);
    }

    @Override
    public final String toString() {
        // The printed form is labelled "Borders", not the class name.
        return "Borders(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
