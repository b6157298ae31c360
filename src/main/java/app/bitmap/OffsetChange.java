/*
 * A Change subtype carrying one final float, told apart from its siblings by class.
 */
package app.bitmap;

import transform.Change;

public final class OffsetChange extends Change {
    public final float value;

    public OffsetChange(float value) {
        this.value = value;
    }
}
