/*
 * An abstract base shared by the blur tools that forwards icon, name and action type unchanged to
 * Category2.
 */
package app.blur3;

import app.editor9.Category2;

public abstract class BlurToolItem extends Category2 {
    public BlurToolItem(int iconResId, int nameResId, int actionType) {
        super(iconResId, nameResId, actionType);
    }
}
