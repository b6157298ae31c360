package androidx.lifecycle;

import app.pixel.FrameFormat;

import java.nio.ByteBuffer;

/**
 * A frame's pixels as FrameOutput reads them back from the GPU (the shrunk name of the frame pixel
 * buffer): the bytes, the frame format, and per plane its offset, width, height, row stride and
 * bytes per pixel. A packed format (RGBA) has one plane of the frame's size; a planar one (I420) has
 * the luma plane of the frame's size and chroma planes of half its width and height.
 */
public final class FramePixels {
    public final int[] a;
    public final ByteBuffer b;
    public final FrameFormat c;
    public final int[] d;
    public final int[] e;
    public final int[] f;
    public final int[] g;

    public FramePixels(ByteBuffer buffer, int[] planeOffsets, int[] planeStrides, int[] planePixelStrides, int width, int height, FrameFormat format) {
        this.a = planeOffsets;
        this.b = buffer;
        this.c = format;
        int planes = planeOffsets.length;
        this.d = new int[planes];
        this.e = new int[planes];
        for (int i = 0; i < planes; i++) {
            boolean chroma = format.planar && i > 0;
            this.d[i] = chroma ? (width + 1) / 2 : width;
            this.e[i] = chroma ? (height + 1) / 2 : height;
        }
        this.f = planeStrides;
        this.g = planePixelStrides;
    }
}
