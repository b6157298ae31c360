/*
 * Abstract picture-in-picture layout identified by width and height. Subclasses supply the set of
 * actions, the source type, and the layout that results from applying an action.
 */
package app.camera.ar;

import app.overlay.PiPParamsComposition;

import java.util.Set;

public abstract class PipLayout {
    public final int width;
    public final int height;

    public PipLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract Set actions();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PipLayout)) {
            return false;
        }
        PipLayout pipLayout = (PipLayout) obj;
        // The subclass is ignored: any two PipLayouts of the same size are equal, even if they are
        // different subclasses.
        return this.width == pipLayout.width && this.height == pipLayout.height;
    }

    @Override
    public final int hashCode() {
        // Example: a 3 by 4 layout hashes to 3*31+4 = 97.
        return (this.width * 31) + this.height;
    }

    public abstract PiPParamsComposition sourceType();

    public abstract PipLayout withAction(PipAction pipAction);
}
