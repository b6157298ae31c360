package com.fenriro.sdk.internal.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.player2.Direction;
import app.tasks.SurfaceViewport;

import com.fenriro.sdk.types.PixelFormat;

import gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The oriented texture reader of FrameOutput: draws a texture, turned to the set orientation, into
 * its own offscreen surface c laid out as the bytes the caller reads back with glReadPixels. RGBA
 * output is one plane of stride alignedStride(4 * width); I420 output (y set, after FrameOutput compiled its
 * YUV program into u) is the Y plane over height rows, then height / 2 rows holding U in their
 * first half and V in their second, every stride alignedStride(width), four values packed in each RGBA texel.
 * With a pixel buffer pair (I, J bytes each), FrameOutput reads into I[K] and maps I[L]; q unmaps
 * it. Every call needs the GL context current.
 */
public final class GLOrientableTextureReader implements AutoCloseable {
    private static final String VERTEX_SHADER = "#version 300 es\nprecision mediump float;\nlayout (location = 0) in vec3 aPosition;\nlayout (location = 1) in vec2 aTextureCoord;\nout vec2 vTexCoord;\nvoid main() {\n  gl_Position = vec4(aPosition, 1.0);\n  vTexCoord = aTextureCoord;\n}\n";
    private static final String RGBA_SHADER = "#version 300 es\nprecision mediump float;\nuniform sampler2D sTexture;\nin vec2 vTexCoord;\nout vec4 outFragColor;\nvoid main() {\n  outFragColor = texture(sTexture, vTexCoord);\n}\n";
    /** Quad corners as a triangle strip: bottom-left, bottom-right, top-left, top-right. */
    private static final float[] POSITIONS = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    /** Texture corners counter-clockwise from bottom-left; each quarter turn starts one later. */
    private static final float[] CORNERS = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
    private static final int[] STRIP_ORDER = {0, 1, 3, 2};

    /** The RGB to YUV rows (weights r, g, b and offset, for Y, U and V) of the YUV program. */
    public float[] G;
    public GLShaderProgram u;
    public int v;
    public int B;
    public int C;
    /** w: the YUV program is built; x: the RGBA program is built; y: the output is I420. */
    public boolean w;
    public boolean x;
    public boolean y;
    public SurfaceViewport c;
    public int[] I;
    public int J;
    public int K;
    public int L;

    private final FloatBuffer positions = floatBuffer(POSITIONS);
    private final FloatBuffer texCoords = floatBuffer(new float[8]);

    public GLOrientableTextureReader(boolean pixelBuffers) {
        if (pixelBuffers) {
            I = new int[2];
            GLES20.glGenBuffers(2, I, 0);
            L = 1;
        }
        setOrientation(Direction.UP, false);
    }

    /** Rows of stride bytes, rounded up to a multiple of 16. */
    public static int alignedStride(int rowBytes) {
        return (rowBytes + 15) & ~15;
    }

    /** The bytes of one packed frame of width x height in pixelFormat. */
    public static int frameSize(int width, int height, PixelFormat pixelFormat) {
        if (pixelFormat == PixelFormat.RGBA) {
            return alignedStride(4 * width) * height;
        }
        return alignedStride(width) * (height * 3 / 2);
    }

    /** Turns the texture by orientation's quarter turns, mirrored left to right when asked. */
    public void setOrientation(Direction orientation, boolean mirrored) {
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            int corner = (STRIP_ORDER[i] + orientation.ordinal()) % 4;
            float s = CORNERS[corner * 2];
            coords[i * 2] = mirrored ? 1f - s : s;
            coords[i * 2 + 1] = CORNERS[corner * 2 + 1];
        }
        texCoords.put(coords).position(0);
    }

    /** Packed output in pixelFormat: builds the plain copy program once. */
    public void initRgbaProcessor(PixelFormat pixelFormat) {
        if (!x) {
            if (u != null) {
                u.close();
            }
            u = new GLShaderProgram(VERTEX_SHADER, RGBA_SHADER);
            v = u.getUniformLocation("sTexture");
            x = true;
            w = false;
        }
        y = false;
        GlUtils.checkGlError("GLOrientableTextureReader.initRgbaProcessor");
    }

    /** Draws texture, a frame of width x height, into c in the output layout. */
    public void renderOrientedTexture(int texture, int width, int height) {
        int targetWidth = y ? alignedStride(width) / 4 : alignedStride(4 * width) / 4;
        int targetHeight = y ? height * 3 / 2 : height;
        if (c == null) {
            c = SurfaceViewport.create(targetWidth, targetHeight);
        } else if (c.width != targetWidth || c.height != targetHeight) {
            c.resize(targetWidth, targetHeight);
        }
        if (I != null && J != targetWidth * targetHeight * 4) {
            J = targetWidth * targetHeight * 4;
            for (int buffer : I) {
                GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, buffer);
                GLES20.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, J, null, GLES30.GL_STREAM_READ);
            }
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, c.framebufferId);
        GLES20.glDisable(GLES20.GL_BLEND);
        u.use();
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(1);
        GlUtils.bindTexture(0, v, texture, false);
        if (y) {
            // Y over the first height rows, one texel per four pixels; U and V side by side below,
            // at half resolution.
            drawPlane(0, 0, width / 4, height, 0, 1f / width);
            drawPlane(0, height, width / 8, height / 2, 4, 2f / width);
            drawPlane(alignedStride(width) / 8, height, width / 8, height / 2, 8, 2f / width);
        } else {
            GLES20.glViewport(0, 0, width, height);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glDisableVertexAttribArray(1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLShaderProgram.unuse();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtils.checkGlError("GLOrientableTextureReader.renderOrientedTexture");
    }

    private void drawPlane(int left, int bottom, int width, int height, int row, float unit) {
        GLES20.glViewport(left, bottom, width, height);
        GLES20.glUniform4f(C, G[row], G[row + 1], G[row + 2], G[row + 3]);
        GLES20.glUniform2f(B, unit, 0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Unmaps the pixel buffer that the last read mapped. */
    public void unmapPixelBuffer() {
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, I[L]);
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    @Override
    public void close() {
        if (u != null) {
            u.close();
            u = null;
        }
        if (c != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{c.framebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{c.id}, 0);
            c = null;
        }
        if (I != null) {
            GLES20.glDeleteBuffers(2, I, 0);
            I = null;
        }
        w = false;
        x = false;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
