/*
 * A Change subtype carrying one final float, set once in the constructor.
 */
package app.bitmap;

import transform.Change;

public final class AlphaChange extends Change {
    public final float value;

    public AlphaChange(float value) {
        this.value = value;
    }
}
