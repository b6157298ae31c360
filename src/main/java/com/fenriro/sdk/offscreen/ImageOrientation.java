/*
 * Bundles the angles that describe how a frame is rotated and mirrored with a table of four
 * ImageFrame entries from which draw matrices are read. The static factories pick either the
 * camera table or the buffer-frame table and choose one of three constructors. Both tables hold
 * the same four entries in a different order. Each constructor derives rotationAngle and
 * rotationIndex from one another and sets every field it is not given to 0 or false.
 */
package com.fenriro.sdk.offscreen;

import app.dispatch.ImageFrame;

import androidx.annotation.Keep;

@Deprecated
public final class ImageOrientation {

    /**
     * The buffer-frame table swaps each adjacent pair of these entries, so index 0 here equals
     * index 1 there, index 2 here equals index 3 there, and the reverse.
     */
    final public static ImageFrame[] cameraOrientations = {
            new ImageFrame(90, 2, 3, 90, 2),
            new ImageFrame(0, 1, 0, 0, 1),

            new ImageFrame(90, 1, 2, 90, 1),
            new ImageFrame(0, 2, 1, 0, 2),
    };

    final public static ImageFrame[] bufferFrameOrientations = {
            new ImageFrame(0, 1, 0, 0, 1),
            new ImageFrame(90, 2, 3, 90, 2),

            new ImageFrame(0, 2, 1, 0, 2),
            new ImageFrame(90, 1, 2, 90, 1),
    };

    final public ImageFrame[] matrices;
    final public int imageOrientationAngle;
    final public int sensorOrientation;
    final public int accelerometerDeviceOrientation;
    final public int rotationAngle;
    final public int rotationIndex;
    final public boolean sensorAligned;
    final public boolean requireMirroring;

    @Keep
    public static ImageOrientation getForCamera(int imageOrientationAngle, int accelerometerDeviceOrientation, int cameraRotationIndex, boolean requireMirroring) {
        return new ImageOrientation(cameraOrientations, imageOrientationAngle, accelerometerDeviceOrientation, cameraRotationIndex, requireMirroring);
    }

    @Keep
    public static ImageOrientation getForCamera(int sensorOrientation, int cameraRotationIndex, int accelerometerDeviceOrientation) {
        return new ImageOrientation(cameraOrientations, sensorOrientation, cameraRotationIndex, accelerometerDeviceOrientation);
    }

    @Keep
    public static ImageOrientation getForBufferFrame(int rotationAngle) {
        return new ImageOrientation(bufferFrameOrientations, rotationAngle);
    }

    public ImageOrientation(ImageFrame[] matrices, int rotationAngle) {
        this.matrices = matrices;
        this.rotationAngle = rotationAngle;
        // This uses integer division: 270 gives index 3, and an angle that is not a multiple of
        // 90, such as 100, gives index 1 while rotationAngle stays 100.
        this.rotationIndex = rotationAngle / 90;
        this.accelerometerDeviceOrientation = 0;
        this.sensorAligned = false;
        this.sensorOrientation = 0;
        this.imageOrientationAngle = 0;
        this.requireMirroring = false;
    }

    public ImageOrientation(ImageFrame[] matrices, int sensorOrientation, int rotationIndex, int accelerometerDeviceOrientation) {
        this.rotationIndex = rotationIndex;
        this.rotationAngle = rotationIndex * 90;
        // Only this constructor marks the orientation as sensor aligned, and it reuses the sensor
        // angle as imageOrientationAngle.
        this.sensorAligned = true;
        this.matrices = matrices;
        this.sensorOrientation = sensorOrientation;
        this.accelerometerDeviceOrientation = accelerometerDeviceOrientation;
        this.imageOrientationAngle = sensorOrientation;
        this.requireMirroring = false;
    }

    public ImageOrientation(ImageFrame[] matrices, int imageOrientationAngle, int accelerometerDeviceOrientation, int rotationIndex, boolean requireMirroring) {
        this.matrices = matrices;
        this.imageOrientationAngle = imageOrientationAngle;
        this.rotationIndex = rotationIndex;
        // The index is stored as given, so 3 gives 270 and 5 gives 450.
        this.rotationAngle = rotationIndex * 90;
        this.accelerometerDeviceOrientation = accelerometerDeviceOrientation;
        this.requireMirroring = requireMirroring;
        this.sensorAligned = false;
        this.sensorOrientation = 0;
    }

    @Keep
    public int getImageOrientationAngle() {
        return imageOrientationAngle;
    }

    @Keep
    public int getAccelerometerDeviceOrientation() {
        return accelerometerDeviceOrientation;
    }

    @Keep
    public int getRotationIndex() {
        return rotationIndex;
    }

    @Keep
    public int getRotationAngle() {
        return rotationAngle;
    }

    @Keep
    public boolean isRequireMirroring() {
        return requireMirroring;
    }

    @Keep
    public float[] getDefaultDrawMatrix(int matrixIndex) {
        // matrixIndex must be 0 to 3 for either table, or the array access throws. The cast
        // assumes the entry's matrix is a float array.
        return (float[]) matrices[matrixIndex].matrix;
    }
}
