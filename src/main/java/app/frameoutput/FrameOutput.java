/*
 * Reads rendered textures back from the GPU into CPU byte buffers and hands each frame to a
 * FrameConsumer. On its first call, present2 builds its own EglCore from the render pass's EGL
 * context, a 1x1 render target and a GLOrientableTextureReader. On each call it runs readFrame,
 * passes the FramePixels to the listener and returns the buffer to a pool. readFrame recomputes
 * the plane layout and shader setup only when the size or format changes. It then reads pixels
 * either at once with glReadPixels (outputMode 1) or through two alternating pixel pack buffers.
 * close and present2 both lock the instance, and close turns later present2 calls into no-ops.
 */
package app.frameoutput;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;
import android.util.Size;

import app.effects.EglCore;
import app.firebase.ModelHandler;
import app.pixel.FrameFormat;
import app.player2.CloseableResource;
import app.player2.Direction;
import app.tasks.SurfaceViewport;
import app.wrapper.TaggedHolder;

import com.fenriro.sdk.effect_player.ColorRange;
import com.fenriro.sdk.effect_player.ColorStd;
import com.fenriro.sdk.internal.gl.GLShaderProgram;
import com.fenriro.sdk.internal.gl.GLOrientableTextureReader;

import decoder.DecoderOptions;
import gl.GlUtils;
import vallavio.GlRenderPass;
import threadutil.ColorMatrices;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public final class FrameOutput extends CloseableResource implements FramePresenter {
    public EglCore eglCore;
    public int frameHeight;
    public int frameWidth;
    /**
     * True from construction, so the first readFrame always computes the layout; readFrame clears
     * it.
     */
    public boolean formatDirty;
    public final TaggedHolder bufferPool;
    public final FrameConsumer listener;
    public GLOrientableTextureReader orientableReader;
    public final Direction orientation;
    /**
     * True from construction, so readFrame applies the orientation to the reader once, on its
     * first call.
     */
    public boolean orientationDirty;
    public final FrameFormat pixelFormat;
    public gl.FrameConsumer renderTarget;
    /**
     * Fixed to true here; it gates both clearing the pool in close and returning delivered buffers
     * in present2.
     */
    public final boolean usePool;
    /**
     * The plane layout passed to every FramePixels; readFrame recomputes it together with
     * bufferSize.
     */
    public int[] planeStrides;
    public int[] planePixelStrides;
    public int bufferSize;
    public int[] planeOffsets;
    /**
     * 1 selects the immediate glReadPixels path; any other value selects the double-buffered pixel
     * pack path, and 2 also sets the reader's constructor flag.
     */
    public final int outputMode;

    public FrameOutput(FrameConsumer frameConsumer) {
        super("FrameOutput");
        this.listener = frameConsumer;
        FrameFormat frameFormat = FrameFormat.BPC8_RGBA;
        // The format and its dirty flag are written together under the same lock that present2 and
        // close hold.
        synchronized (this) {
            this.pixelFormat = frameFormat;
            this.formatDirty = true;
        }
        Direction direction = Direction.UP;
        synchronized (this) {
            this.orientation = direction;
            this.orientationDirty = true;
        }
        this.usePool = true;
        // The pool's value is a LinkedList of ByteBuffers; allocateBuffer draws from it and
        // present2 puts delivered buffers back.
        this.bufferPool = new TaggedHolder(18, (byte) 0);
        this.outputMode = 1;
    }

    @Override
    public final synchronized void close() {
        // Marked closed before the EGL check, so even an instance that never presented refuses
        // later present2 calls.
        this.closed = true;
        if (this.eglCore == null) {
            return;
        }
        // The render target's context is made current first, so the reader's GL objects are
        // deleted in it before the surface and EGL are released.
        this.renderTarget.makeCurrent();
        GLOrientableTextureReader reader = this.orientableReader;
        if (reader != null) {
            reader.close();
            this.orientableReader = null;
        }
        this.renderTarget.release();
        this.renderTarget = null;
        EglCore eglCore = this.eglCore;
        eglCore.releaseEgl();
        this.eglCore = null;
        // Empties the pool under its own lock, the same lock present2 takes when returning
        // buffers.
        if (this.usePool) {
            TaggedHolder taggedHolder = this.bufferPool;
            synchronized (taggedHolder) {
                ((LinkedList) taggedHolder.value).clear();
            }
        }
    }

    @Override
    public final synchronized void present2(GlRenderPass glRenderPassDescriptor) {
        if (this.closed) {
            Log.e(this.name, "The FrameOutput::present(...) method was called on a closed object.");
            return;
        }
        // The first call builds the EGL objects on the calling thread. The reader is created after
        // makeCurrent because it needs a current context.
        if (this.eglCore == null) {
            EglCore eglCore = glRenderPassDescriptor.state;
            this.eglCore = new EglCore((EGLContext) eglCore.tertiary, 2, false);
            this.renderTarget = new gl.FrameConsumer(this.eglCore, 1, 1);
            this.renderTarget.makeCurrent();
            GLOrientableTextureReader reader = new GLOrientableTextureReader(this.outputMode == 2);
            this.orientableReader = reader;
        }
        // Made current on every frame because each call unbinds the context at its end.
        this.renderTarget.makeCurrent();
        Size size = glRenderPassDescriptor.surfaceSize;
        // The render pass surface id is the texture that is read back, at the pass's surface size.
        DecoderOptions decoderOptions = readFrame(glRenderPassDescriptor.surface.id, size.getWidth(), size.getHeight());
        androidx.lifecycle.FramePixels pixelBuffer = (androidx.lifecycle.FramePixels) decoderOptions.payload;
        if (pixelBuffer != null) {
            // The listener runs synchronously while the lock is held. It must be done with the
            // buffer before returning, because the buffer then goes back to the pool for reuse.
            this.listener.onFrame(this, pixelBuffer);
            if (this.usePool) {
                TaggedHolder taggedHolder = this.bufferPool;
                ByteBuffer byteBuffer = ((androidx.lifecycle.FramePixels) decoderOptions.payload).buffer;
                synchronized (taggedHolder) {
                    // The buffer is returned only while the pool holds fewer than count entries;
                    // otherwise it is left to the garbage collector.
                    if (((LinkedList) taggedHolder.value).size() < taggedHolder.count) {
                        ((LinkedList) taggedHolder.value).add(byteBuffer);
                    }
                }
            }
        }
        // A mapped payload points into GPU buffer memory, so it is unmapped only after the
        // listener has used it.
        if (decoderOptions.mapped) {
            GLOrientableTextureReader reader = this.orientableReader;
            reader.unmapPixelBuffer();
        }
        EglCore eglCore2 = this.eglCore;
        if (eglCore2 != null) {
            eglCore2.unbindContext();
        }
    }

    /**
     * Returns a DecoderOptions whose payload is this frame's FramePixels, or null when mapping
     * fails. Its mapped flag tells the caller that the payload still points into a mapped buffer
     * that the caller must unmap.
     */
    public final DecoderOptions readFrame(int textureId, int width, int height) {
        // Orientation is applied lazily here, while the render target's context is current.
        if (this.orientationDirty) {
            GLOrientableTextureReader currentReader = this.orientableReader;
            currentReader.setOrientation(this.orientation, false);
            this.orientationDirty = false;
        }
        GLOrientableTextureReader reader;
        // The layout is recomputed only when the dimensions change or the format is dirty; other
        // frames reuse bufferSize and the plane arrays.
        if (this.frameWidth != width || this.frameHeight != height || this.formatDirty) {
            this.frameWidth = width;
            this.frameHeight = height;
            FrameFormat pixelFormat2 = this.pixelFormat;
            boolean planar = pixelFormat2.planar;
            if (planar) {
                // 4:2:0 layout using stride S = GLOrientableTextureReader.alignedStride(width). With S 1280 and height 720, the size
                // is 1280·720·3/2 = 1382400.
                this.bufferSize = (((GLOrientableTextureReader.alignedStride(width) * height) * 3) / 2);
                // The Y plane starts at 0 and the chroma plane after S·height bytes; the third
                // offset is S/2 further, so both chroma planes share rows of stride S. For S 1280
                // and height 720 the offsets are 0, 921600 and 922240.
                this.planeOffsets = new int[]{0, GLOrientableTextureReader.alignedStride(width) * height, (GLOrientableTextureReader.alignedStride(width) * height) + (GLOrientableTextureReader.alignedStride(width) / 2)};
                int stride = GLOrientableTextureReader.alignedStride(width);
                // All three planes use stride S and pixel stride 1.
                this.planeStrides = new int[]{stride, stride, stride};
                this.planePixelStrides = new int[]{1, 1, 1};
                reader = this.orientableReader;
                ColorStd colorStd = pixelFormat2.colorStd;
                ColorRange colorRange = pixelFormat2.colorRange;
                // BT601 picks rgbToYiq for full range and rgbToYuvLimited otherwise; any other
                // standard picks rgbToYuvBt709 for full range and rgbToYuvAlt otherwise.
                reader.yuvCoefficients = colorStd == ColorStd.BT601 ? colorRange == ColorRange.FULL ? ColorMatrices.rgbToYiq : ColorMatrices.rgbToYuvLimited : colorRange == ColorRange.FULL ? ColorMatrices.rgbToYuvBt709 : ColorMatrices.rgbToYuvAlt;
                // The YUV program is compiled once, guarded by reader.yuvProgramBuilt. Later format changes only
                // swap the matrix.
                if (!reader.yuvProgramBuilt) {
                    // Any earlier program, such as the RGBA one, is closed and both built flags
                    // are cleared before the YUV program replaces it.
                    GLShaderProgram gLShaderProgram = reader.program;
                    if (gLShaderProgram != null) {
                        gLShaderProgram.close();
                        reader.program = null;
                    }
                    reader.rgbaProgramBuilt = false;
                    reader.yuvProgramBuilt = false;
                    // Each output texel packs four neighbouring input pixels. Each of r, g, b and
                    // a is coeffs.a plus the dot of coeffs.rgb with the pixel at -1.5, -0.5, +0.5
                    // or +1.5 xUnit, so one RGBA texel carries four single-channel samples.
                    GLShaderProgram gLShaderProgram2 = new GLShaderProgram("#version 300 es\nprecision mediump float;\nlayout (location = 0) in vec3 aPosition;\nlayout (location = 1) in vec2 aTextureCoord;\nout vec2 vTexCoord;\nvoid main() {\n  gl_Position = vec4(aPosition, 1.0);\n  vTexCoord = aTextureCoord;\n}\n", "#version 300 es\nprecision mediump float;\nuniform vec2 xUnit;\nuniform vec4 coeffs;\nuniform sampler2D sTexture;\nin vec2 vTexCoord;\nout vec4 outFragColor;\nvoid main() {\n  outFragColor.r = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord - 1.5 * xUnit).rgb);\n  outFragColor.g = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord - 0.5 * xUnit).rgb);\n  outFragColor.b = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord + 0.5 * xUnit).rgb);\n  outFragColor.a = coeffs.a + dot(coeffs.rgb, texture(sTexture, vTexCoord + 1.5 * xUnit).rgb);\n}\n");
                    reader.program = gLShaderProgram2;
                    reader.textureLocation = gLShaderProgram2.getUniformLocation("sTexture");
                    reader.xUnitLocation = reader.program.getUniformLocation("xUnit");
                    reader.coeffsLocation = reader.program.getUniformLocation("coeffs");
                    reader.yuvProgramBuilt = true;
                    reader.yuvOutput = true;
                    GlUtils.checkGlError("GLOrientableTextureReader.initYuvProcessor");
                }
            } else if (!planar) {
                // The size comes from the reader's frameSize helper for this pixel format.
                this.bufferSize = GLOrientableTextureReader.frameSize(width, height, pixelFormat2.pixelFormat);
                this.planeOffsets = new int[]{0};
                // A single plane whose stride is GLOrientableTextureReader.alignedStride applied to the row byte width.
                this.planeStrides = new int[]{GLOrientableTextureReader.alignedStride(this.pixelFormat.bytesPerPixel * width)};
                this.planePixelStrides = new int[]{pixelFormat2.bytesPerPixel};
                // Runs on every layout change in this branch and sets the reader up for RGBA
                // output.
                this.orientableReader.initRgbaProcessor(pixelFormat2.pixelFormat);
            }
            this.formatDirty = false;
        }
        DecoderOptions decoderOptions = new DecoderOptions();
        decoderOptions.payload = null;
        decoderOptions.mapped = false;
        if (this.outputMode == 1) {
            TaggedHolder taggedHolder = this.bufferPool;
            // A buffer of bufferSize bytes is taken from the pool or newly made. The byte order
            // affects only multi-byte views a consumer creates.
            ByteBuffer allocateBuffer = taggedHolder.allocateBuffer(this.bufferSize);
            allocateBuffer.order(ByteOrder.LITTLE_ENDIAN);
            GLOrientableTextureReader textureReader = this.orientableReader;
            // Draws the texture through the reader's program into the reader's surface, applying
            // orientation and any YUV packing.
            textureReader.renderOrientedTexture(textureId, width, height);
            reader = this.orientableReader;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, reader.surface.framebufferId);
            SurfaceViewport surfaceViewport = reader.surface;
            // Reads the reader surface's own width and height as RGBA bytes; the buffer must hold
            // that surface's width·height·4 bytes.
            GLES20.glReadPixels(0, 0, surfaceViewport.width, surfaceViewport.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, allocateBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ((Buffer) allocateBuffer).rewind();
            decoderOptions.payload = new androidx.lifecycle.FramePixels(allocateBuffer, this.planeOffsets, this.planeStrides, this.planePixelStrides, width, height, this.pixelFormat);
        } else {
            GLOrientableTextureReader textureReader = this.orientableReader;
            textureReader.renderOrientedTexture(textureId, width, height);
            reader = this.orientableReader;
            if (reader.pixelBufferIds != null) {
                int previous = reader.writeIndex;
                // writeIndex alternates 0 and 1, and readIndex is always the other index. This frame is written to
                // pixelBufferIds[writeIndex] while pixelBufferIds[readIndex], filled on the previous call, is mapped. Output lags by one
                // frame.
                reader.writeIndex = (previous + 1) % 2;
                int writeBuffer = reader.pixelBufferIds[reader.writeIndex];
                reader.readIndex = (reader.writeIndex + 1) % 2;
                int readBuffer = reader.pixelBufferIds[reader.readIndex];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, reader.surface.framebufferId);
                // With GL_PIXEL_PACK_BUFFER bound, this glReadPixels writes to the buffer object
                // at offset 0.
                GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, writeBuffer);
                SurfaceViewport surfaceViewport2 = reader.surface;
                GLES30.glReadPixels(0, 0, surfaceViewport2.width, surfaceViewport2.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, readBuffer);
                // pixelBufferSize bytes are mapped.
                ByteBuffer byteBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, reader.pixelBufferSize, GLES30.GL_MAP_READ_BIT);
                GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
                GlUtils.checkGlError("GLOrientableTextureReader.mapOrientedTextureData");
                // A failed map returns options with no payload, and present2 then skips the
                // listener.
                if (byteBuffer == null) {
                    return decoderOptions;
                }
                TaggedHolder taggedHolder2 = this.bufferPool;
                // bufferPool is assigned in the constructor, so this branch is taken: the mapped
                // data is copied into a pooled buffer and unmapped at once, and mapped stays
                // false.
                if (taggedHolder2 != null) {
                    ByteBuffer allocateBuffer2 = taggedHolder2.allocateBuffer(this.bufferSize);
                    allocateBuffer2.order(ByteOrder.LITTLE_ENDIAN);
                    // bufferSize must be at least pixelBufferSize, or put throws
                    // BufferOverflowException.
                    allocateBuffer2.put(byteBuffer);
                    ((Buffer) allocateBuffer2).rewind();
                    GLOrientableTextureReader mappedReader = this.orientableReader;
                    mappedReader.unmapPixelBuffer();
                    decoderOptions.payload = new androidx.lifecycle.FramePixels(allocateBuffer2, this.planeOffsets, this.planeStrides, this.planePixelStrides, width, height, this.pixelFormat);
                } else {
                    // The mapped memory is handed on directly with mapped set, so present2 unmaps
                    // it after the listener returns.
                    decoderOptions.payload = new androidx.lifecycle.FramePixels(byteBuffer, this.planeOffsets, this.planeStrides, this.planePixelStrides, width, height, this.pixelFormat);
                    decoderOptions.mapped = true;
                }
            } else {
                // This mode needs the reader's pixel buffer objects; without them no frame can be
                // read.
                ModelHandler.throwRuntime("Pixel buffer object was not created.");
                return null;
            }
        }
        return decoderOptions;
    }
}
