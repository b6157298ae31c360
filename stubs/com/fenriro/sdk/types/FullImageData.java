package com.fenriro.sdk.types;

import android.graphics.Bitmap;

import com.fenriro.sdk.effect_player.CameraOrientation;

import java.nio.ByteBuffer;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class FullImageData {

    /** How the image is turned and mirrored relative to upright. */
    public static final class Orientation {
        public final CameraOrientation cameraOrientation;
        public final boolean requireMirroring;
        public final int faceOrientation;

        public Orientation(CameraOrientation cameraOrientation, boolean requireMirroring, int faceOrientation) {
            this.cameraOrientation = cameraOrientation;
            this.requireMirroring = requireMirroring;
            this.faceOrientation = faceOrientation;
        }
    }

    public final int width;
    public final int height;
    public final Orientation orientation;
    public final ByteBuffer[] planes;
    public final int[] rowStrides;
    public final int[] pixelStrides;
    public final Bitmap bitmap;

    /** One packed RGBA plane. */
    public FullImageData(ByteBuffer plane, android.util.Size size, int rowStride, Orientation orientation) {
        this(size.getWidth(), size.getHeight(), orientation, new ByteBuffer[]{plane}, new int[]{rowStride}, new int[]{4}, null);
    }

    /** Three YUV planes, each with its own strides. */
    public FullImageData(android.util.Size size, ByteBuffer plane0, ByteBuffer plane1, ByteBuffer plane2,
                         int rowStride0, int rowStride1, int rowStride2,
                         int pixelStride0, int pixelStride1, int pixelStride2, Orientation orientation) {
        this(size.getWidth(), size.getHeight(), orientation, new ByteBuffer[]{plane0, plane1, plane2},
                new int[]{rowStride0, rowStride1, rowStride2}, new int[]{pixelStride0, pixelStride1, pixelStride2}, null);
    }

    public FullImageData(Bitmap bitmap, Orientation orientation) {
        this(bitmap.getWidth(), bitmap.getHeight(), orientation, new ByteBuffer[0], new int[0], new int[0], bitmap);
    }

    private FullImageData(int width, int height, Orientation orientation, ByteBuffer[] planes, int[] rowStrides,
                          int[] pixelStrides, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.planes = planes;
        this.rowStrides = rowStrides;
        this.pixelStrides = pixelStrides;
        this.bitmap = bitmap;
    }

    /** The image's size with its rotation in quarter turns. */
    public FullImageFormat getFormat() {
        CameraOrientation cameraOrientation = orientation == null ? null : orientation.cameraOrientation;
        int quarterTurns = cameraOrientation == null ? 0 : cameraOrientation.ordinal();
        return new FullImageFormat(width, height, Rotation.values()[quarterTurns]);
    }
}
