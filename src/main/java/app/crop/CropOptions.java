package app.crop;

import android.util.Pair;

/**
 * A photo's crop as the transform screen leaves it: rotation in degrees, horizontal flip, the
 * aspect ratio, the crop points on the source bitmap (x, y pairs; empty when nothing is cropped),
 * the cropped size (null when nothing is cropped) and the zoom.
 */
public final class CropOptions {
    public final int rotation;
    public final boolean flipped;
    public final Pair<Integer, Integer> aspectRatio;
    public final float[] matrixValues;
    public final Pair<Integer, Integer> size;
    public final float zoom;

    public CropOptions(int rotation, boolean flipped, Pair<Integer, Integer> aspectRatio, float[] matrixValues, Pair<Integer, Integer> size, float zoom) {
        this.rotation = rotation;
        this.flipped = flipped;
        this.aspectRatio = aspectRatio;
        this.matrixValues = matrixValues;
        this.size = size;
        this.zoom = zoom;
    }
}
