package androidx.lifecycle;

import app.pixel.FrameFormat;

import java.nio.ByteBuffer;

/**
 * A frame's pixels as FrameOutput reads them back from the GPU: the bytes, the frame format, and per
 * plane its offset, width, height, row stride and bytes per pixel. A packed format (RGBA) has one plane of the frame's size; a planar one (I420) has
 * the luma plane of the frame's size and chroma planes of half its width and height.
 */
public final class FramePixels {
    public final int[] planeOffsets;
    public final ByteBuffer buffer;
    public final FrameFormat format;
    public final int[] planeWidths;
    public final int[] planeHeights;
    public final int[] planeStrides;
    public final int[] planePixelStrides;

    public FramePixels(ByteBuffer buffer, int[] planeOffsets, int[] planeStrides, int[] planePixelStrides, int width, int height, FrameFormat format) {
        this.planeOffsets = planeOffsets;
        this.buffer = buffer;
        this.format = format;
        int planes = planeOffsets.length;
        this.planeWidths = new int[planes];
        this.planeHeights = new int[planes];
        for (int i = 0; i < planes; i++) {
            boolean chroma = format.planar && i > 0;
            this.planeWidths[i] = chroma ? (width + 1) / 2 : width;
            this.planeHeights[i] = chroma ? (height + 1) / 2 : height;
        }
        this.planeStrides = planeStrides;
        this.planePixelStrides = planePixelStrides;
    }
}
