/*
 * A Change subtype carrying one final float, told apart from its siblings by class.
 */
package app.bitmap;

import transform.Change;

public final class ScaleChange extends Change {
    public final float value;

    public ScaleChange(float value) {
        this.value = value;
    }
}
