package app.crop;

import android.graphics.Rect;
import android.util.Pair;

/**
 * A photo's crop as the transform screen leaves it: rotation in degrees, horizontal flip, the
 * aspect ratio, the crop points on the source bitmap (x, y pairs; empty when nothing is cropped),
 * the cropped size (null when nothing is cropped) and the zoom; as the crop view reads it back, also the crop
 * rectangle on the source (null when nothing is cropped), the source image's rectangle and its flips.
 */
public final class CropOptions {
    public static final int FLIP_NONE = 0;
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_VERTICAL = 2;

    public final int rotation;
    public final boolean flipped;
    public final Pair<Integer, Integer> aspectRatio;
    public final float[] matrixValues;
    public final Pair<Integer, Integer> size;
    public final float zoom;
    public final Rect cropRect;
    public final Rect source;
    public final int flipMode;

    public CropOptions(int rotation, boolean flipped, Pair<Integer, Integer> aspectRatio, float[] matrixValues, Pair<Integer, Integer> size, float zoom) {
        this(rotation, flipped, aspectRatio, matrixValues, size, zoom, null, flipped ? FLIP_HORIZONTAL : FLIP_NONE);
    }

    public CropOptions(int rotation, boolean flipped, Pair<Integer, Integer> aspectRatio, float[] matrixValues, Pair<Integer, Integer> size, float zoom, Rect source, int flipMode) {
        this.rotation = rotation;
        this.flipped = flipped;
        this.aspectRatio = aspectRatio;
        this.matrixValues = matrixValues;
        this.size = size;
        this.zoom = zoom;
        this.source = source;
        this.flipMode = flipMode;
        this.cropRect = boundsOf(matrixValues);
    }

    // The transform screen's names for the crop it opens on: whether the crop keeps its aspect ratio (any ratio but the
    // free 1:1 that the default crop holds), its rotation and its flips.
    public boolean getFixedAspect() {
        return !(aspectRatio.first == 1 && aspectRatio.second == 1);
    }

    public int getOrientation() {
        return rotation;
    }

    public int getFlip() {
        return flipMode;
    }

    // The rectangle around the crop points, or null when there are none.
    private static Rect boundsOf(float[] points) {
        if (points.length < 2) {
            return null;
        }
        float left = points[0], top = points[1], right = points[0], bottom = points[1];
        for (int i = 2; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
