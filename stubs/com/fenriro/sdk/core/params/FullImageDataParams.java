/*
 * Holds one frame's parameters in final fields read through getters. The Image constructor passes
 * each plane's buffer and strides to the plane-wise constructor, which tags the frame PUSH_FRAME
 * and keeps the Image's format. The Bitmap constructor tags the frame HQ_PHOTO, with no planes,
 * zero strides and pixel format 0. A plane index past the Image's plane count gives a null buffer
 * and zero strides.
 */
package com.fenriro.sdk.core.params;

import android.graphics.Bitmap;
import android.media.Image;

import input.CaptureMode;

import java.nio.ByteBuffer;

/*
 * Stand-in for the frame parameters of the maker's native effect SDK (native-core-sdk), which
 * can't be had: one camera or decoder frame as planes, or a still photo as a bitmap, with how it
 * is turned.
 */
public final class FullImageDataParams {
    private final CaptureMode type;
    private final int width;
    private final int height;
    private final ByteBuffer plane0;
    private final ByteBuffer plane1;
    private final ByteBuffer plane2;
    private final int rowStride0;
    private final int rowStride1;
    private final int rowStride2;
    private final int pixelStride0;
    private final int pixelStride1;
    private final int pixelStride2;
    private final CameraOrientation cameraOrientation;
    private final boolean requireMirroring;
    private final int faceOrientation;
    private final int pixelFormat;
    private final Bitmap image;

    /** The planes of a camera frame; a single-plane (RGBA) frame leaves planes 1 and 2 null. */
    public FullImageDataParams(Image image, CameraOrientation orientation, boolean requireMirroring, int faceOrientation) {
        this(image.getWidth(), image.getHeight(), plane(image, 0), plane(image, 1), plane(image, 2),
                rowStride(image, 0), rowStride(image, 1), rowStride(image, 2),
                pixelStride(image, 0), pixelStride(image, 1), pixelStride(image, 2),
                orientation, requireMirroring, faceOrientation, image.getFormat());
    }

    public FullImageDataParams(int width, int height, ByteBuffer plane0, ByteBuffer plane1, ByteBuffer plane2,
                               int rowStride0, int rowStride1, int rowStride2,
                               int pixelStride0, int pixelStride1, int pixelStride2,
                               CameraOrientation orientation, boolean requireMirroring, int faceOrientation, int pixelFormat) {
        this.type = CaptureMode.PUSH_FRAME;
        this.width = width;
        this.height = height;
        this.plane0 = plane0;
        this.plane1 = plane1;
        this.plane2 = plane2;
        this.rowStride0 = rowStride0;
        this.rowStride1 = rowStride1;
        this.rowStride2 = rowStride2;
        this.pixelStride0 = pixelStride0;
        this.pixelStride1 = pixelStride1;
        this.pixelStride2 = pixelStride2;
        this.cameraOrientation = orientation;
        this.requireMirroring = requireMirroring;
        this.faceOrientation = faceOrientation;
        this.pixelFormat = pixelFormat;
        this.image = null;
    }

    /** A still photo. */
    public FullImageDataParams(Bitmap image, CameraOrientation orientation, boolean requireMirroring, int faceOrientation) {
        this.type = CaptureMode.HQ_PHOTO;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.plane0 = null;
        this.plane1 = null;
        this.plane2 = null;
        this.rowStride0 = 0;
        this.rowStride1 = 0;
        this.rowStride2 = 0;
        this.pixelStride0 = 0;
        this.pixelStride1 = 0;
        this.pixelStride2 = 0;
        this.cameraOrientation = orientation;
        this.requireMirroring = requireMirroring;
        this.faceOrientation = faceOrientation;
        this.pixelFormat = 0;
        this.image = image;
    }

    private static ByteBuffer plane(Image image, int index) {
        Image.Plane[] planes = image.getPlanes();
        return index < planes.length ? planes[index].getBuffer() : null;
    }

    private static int rowStride(Image image, int index) {
        Image.Plane[] planes = image.getPlanes();
        return index < planes.length ? planes[index].getRowStride() : 0;
    }

    private static int pixelStride(Image image, int index) {
        Image.Plane[] planes = image.getPlanes();
        return index < planes.length ? planes[index].getPixelStride() : 0;
    }

    public CaptureMode getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getPlane0() {
        return plane0;
    }

    public ByteBuffer getPlane1() {
        return plane1;
    }

    public ByteBuffer getPlane2() {
        return plane2;
    }

    public int getRowStride0() {
        return rowStride0;
    }

    public int getRowStride1() {
        return rowStride1;
    }

    public int getRowStride2() {
        return rowStride2;
    }

    public int getPixelStride0() {
        return pixelStride0;
    }

    public int getPixelStride1() {
        return pixelStride1;
    }

    public int getPixelStride2() {
        return pixelStride2;
    }

    public CameraOrientation getCameraOrientation() {
        return cameraOrientation;
    }

    public boolean isRequireMirroring() {
        return requireMirroring;
    }

    public int getFaceOrientation() {
        return faceOrientation;
    }

    /** An android.graphics.ImageFormat or PixelFormat value. */
    public int getPixelFormat() {
        return pixelFormat;
    }

    public Bitmap getImage() {
        return image;
    }
}
