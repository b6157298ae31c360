/*
 * Describes a frame held in one ByteBuffer. The constructor derives per-plane widths, heights, row
 * strides and byte offsets from the width, the height and the format's singlePlane flag, and takes
 * the plane count and pixel strides from the format. The getters index those arrays by plane.
 * getPlaneBuffer cuts one plane out of the shared buffer as a slice.
 */
package com.fenriro.sdk.offscreen;

import androidx.annotation.Keep;

import internal.DoneCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
@Deprecated
public class ImageProcessResult {
    private final DoneCallback format;
    private final ImageOrientation orientation;
    private final ByteBuffer buffer;
    private final int[] rowStrides;
    private final int[] planesOffsets;
    private final int[] planesHeights;
    private final int[] planesWidths;
    private final int[] pixelStrides;
    private final int planeCount;
    private final long timestamp;

    public ImageProcessResult(int width,
                              int height,
                              DoneCallback pixelFormat,
                              long timestamp,
                              ImageOrientation orientation,
                              ByteBuffer buffer) {
        this.format = pixelFormat;
        this.timestamp = timestamp;
        this.orientation = orientation;

        this.buffer = buffer;

        this.planeCount = format.planeCount;
        // This is the format's own array, and getPixelStrides hands out that same reference.
        this.pixelStrides = format.pixelStrides;

        if (format.singlePlane) {
            this.rowStrides = new int[] { width, };
            this.planesOffsets = new int[]{0};

            this.planesHeights = new int[]{height};
            this.planesWidths = new int[]{width};
        } else if (!format.singlePlane) {
            int[] rowStrides = new int[3];
            int[] planesOffsets = new int[3];
            int[] planesHeights = new int[3];
            int[] planesWidths = new int[3];

            planesHeights[0] = height;
            // Planes 1 and 2 are half size by integer division, so a 641 by 481 frame gives 320 by
            // 240.
            planesHeights[1] = height / 2;
            planesHeights[2] = height / 2;

            planesWidths[0] = width;
            planesWidths[1] = width / 2;
            planesWidths[2] = width / 2;

            planesOffsets[0] = 0;

            // Rounds the width up to a multiple of 8 for all three planes: 100 becomes 104, and
            // 640 stays 640.
            int rowStride = (width + 7) & (~7);
            rowStrides[0] = rowStride;
            rowStrides[1] = rowStride;
            rowStrides[2] = rowStride;

            // With stride 104 and height 480, y_len is 49920 and u_len is 24960, so plane 1 starts
            // at 49920 and plane 2 at 74880.
            int y_len = rowStride * height;
            int u_len = y_len / 2;

            // assume a V plane exists
            planesOffsets[1] = y_len;
            planesOffsets[2] = y_len + u_len;
            this.rowStrides = rowStrides;
            this.planesOffsets = planesOffsets;
            this.planesHeights = planesHeights;
            this.planesWidths = planesWidths;
        } else {
            throw new RuntimeException("Unknown Image format = " + pixelFormat.toString());
        }
    }

    public DoneCallback getFormat() {
        return format;
    }

    public int getWidth() {
        return planesWidths[0];
    }

    public int getHeight() {
        return planesHeights[0];
    }

    public int getWidthOfPlane(int plane) {
        return planesWidths[plane];
    }

    public int getHeightOfPlane(int plane) {
        return planesHeights[plane];
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getBytesPerRow() {
        return rowStrides[0];
    }

    public int getBytesPerRowOfPlane(int plane) {
        return rowStrides[plane];
    }

    public int getPlaneCount() {
        return planeCount;
    }

    public int getPixelStride(int plane) {
        return pixelStrides[plane];
    }

    public int[] getPixelStrides() {
        return pixelStrides;
    }

    public int getOffsetOfPlane(int plane) {
        return planesOffsets[plane];
    }

    public int getRowStride(int plane) {
        return rowStrides[plane];
    }

    public int[] getRowStrides() {
        return rowStrides;
    }

    public ImageOrientation getOrientation() {
        return orientation;
    }

    /**
     * The limit is first widened to the capacity so that the new position cannot exceed a smaller
     * limit left by an earlier call. The plane ends at its offset plus its height times its row
     * stride. The slice shares content but leaves the shared buffer's position and limit changed.
     */
    public ByteBuffer getPlaneBuffer(int plane) {
        ((Buffer) buffer).limit(buffer.capacity());
        ((Buffer) buffer).position(getOffsetOfPlane(plane));
        ((Buffer) buffer).limit(getOffsetOfPlane(plane) + getHeightOfPlane(plane) * getBytesPerRowOfPlane(plane));
        return buffer.slice();
    }

    /**
     * Restores the full range and returns the same buffer object, undoing any bounds left by
     * getPlaneBuffer.
     */
    public ByteBuffer getBuffer() {
        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(buffer.capacity());
        return buffer;
    }
}
