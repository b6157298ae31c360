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
 * its own offscreen surface laid out as the bytes the caller reads back with glReadPixels. RGBA
 * output is one plane of stride alignedStride(4 * width); I420 output (yuvOutput set, after FrameOutput compiled its
 * YUV program into program) is the Y plane over height rows, then height / 2 rows holding U in their
 * first half and V in their second, every stride alignedStride(width), four values packed in each RGBA texel.
 * With a pixel buffer pair (pixelBufferIds, pixelBufferSize bytes each), FrameOutput reads into pixelBufferIds[writeIndex] and maps pixelBufferIds[readIndex]; unmapPixelBuffer unmaps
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
    public float[] yuvCoefficients;
    public GLShaderProgram program;
    public int textureLocation;
    public int xUnitLocation;
    public int coeffsLocation;
    /** yuvProgramBuilt: the YUV program is built; rgbaProgramBuilt: the RGBA program is built; yuvOutput: the output is I420. */
    public boolean yuvProgramBuilt;
    public boolean rgbaProgramBuilt;
    public boolean yuvOutput;
    public SurfaceViewport surface;
    public int[] pixelBufferIds;
    public int pixelBufferSize;
    public int writeIndex;
    public int readIndex;

    private final FloatBuffer positions = floatBuffer(POSITIONS);
    private final FloatBuffer texCoords = floatBuffer(new float[8]);

    public GLOrientableTextureReader(boolean pixelBuffers) {
        if (pixelBuffers) {
            pixelBufferIds = new int[2];
            GLES20.glGenBuffers(2, pixelBufferIds, 0);
            readIndex = 1;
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
        if (!rgbaProgramBuilt) {
            if (program != null) {
                program.close();
            }
            program = new GLShaderProgram(VERTEX_SHADER, RGBA_SHADER);
            textureLocation = program.getUniformLocation("sTexture");
            rgbaProgramBuilt = true;
            yuvProgramBuilt = false;
        }
        yuvOutput = false;
        GlUtils.checkGlError("GLOrientableTextureReader.initRgbaProcessor");
    }

    /** Draws texture, a frame of width x height, into surface in the output layout. */
    public void renderOrientedTexture(int texture, int width, int height) {
        int targetWidth = yuvOutput ? alignedStride(width) / 4 : alignedStride(4 * width) / 4;
        int targetHeight = yuvOutput ? height * 3 / 2 : height;
        if (surface == null) {
            surface = SurfaceViewport.create(targetWidth, targetHeight);
        } else if (surface.width != targetWidth || surface.height != targetHeight) {
            surface.resize(targetWidth, targetHeight);
        }
        if (pixelBufferIds != null && pixelBufferSize != targetWidth * targetHeight * 4) {
            pixelBufferSize = targetWidth * targetHeight * 4;
            for (int buffer : pixelBufferIds) {
                GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, buffer);
                GLES20.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pixelBufferSize, null, GLES30.GL_STREAM_READ);
            }
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, surface.framebufferId);
        GLES20.glDisable(GLES20.GL_BLEND);
        program.use();
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(1);
        GlUtils.bindTexture(0, textureLocation, texture, false);
        if (yuvOutput) {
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
        GLES20.glUniform4f(coeffsLocation, yuvCoefficients[row], yuvCoefficients[row + 1], yuvCoefficients[row + 2], yuvCoefficients[row + 3]);
        GLES20.glUniform2f(xUnitLocation, unit, 0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Unmaps the pixel buffer that the last read mapped. */
    public void unmapPixelBuffer() {
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pixelBufferIds[readIndex]);
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    @Override
    public void close() {
        if (program != null) {
            program.close();
            program = null;
        }
        if (surface != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{surface.framebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{surface.id}, 0);
            surface = null;
        }
        if (pixelBufferIds != null) {
            GLES20.glDeleteBuffers(2, pixelBufferIds, 0);
            pixelBufferIds = null;
        }
        yuvProgramBuilt = false;
        rgbaProgramBuilt = false;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
