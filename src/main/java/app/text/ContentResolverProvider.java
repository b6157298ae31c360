/*
 * Renders a string into an RGBA pixel buffer on the GPU and can wrap the result in an Android
 * Bitmap. The glyphs are first rasterized on the CPU into a one-byte-per-pixel buffer at 90% of
 * the target size and uploaded as the input texture. An outline pass then draws into framebuffer
 * A, and a fill-and-effects pass draws into framebuffer B at full size, which is read back into
 * memory. The framebuffers, textures, shaders and the last requested size all live in
 * renderTargets, so renderText returns null until it is set. Every GL call here needs a GL context
 * that is current on the calling thread.
 */
package app.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.effects.EglCore;

import com.fenriro.sdk.core.render.gl.GLFrameSurfaceHandler;
import com.fenriro.sdk.core.render.gl.GLShader;
import com.fenriro.sdk.core.render.gl.GLTexture;
import com.fenriro.sdk.core.render.text.TextImageUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.Bidi;
import java.util.Locale;

import app.text2.ShaderLoader;
import app.text2.TextDirection;
import app.text2.TextStyle;

import app.stories.TextAlignment;

import app.video2.FrameBuffer;


public final class ContentResolverProvider {
    public final AssetManager assets;
    /**
     * Holds the GL objects and the size cache that renderText reuses between calls. While it is
     * null, renderText draws nothing and returns null.
     */
    public ShaderLoader renderTargets;
    public EGLSurface eglSurface;
    public EglCore eglCore;

    public ContentResolverProvider(AssetManager assetManager) {
        // Throws NullPointerException right away when the manager is null.
        assetManager.getClass();
        assets = assetManager;
    }

    public final FrameBuffer renderText(String text, Buffer fontBuffer, int width, int height, TextAlignment requestedAlignment, TextStyle style) {
        ShaderLoader targets = renderTargets;
        if (targets == null) {
            return null;
        }
        GLFrameSurfaceHandler surfaceHandler = targets.surfaceHandler;
        opengl.FrameBuffer bufferA = targets.bufferA;
        opengl.FrameBuffer bufferB = targets.bufferB;
        Locale locale = Locale.getDefault();
        int direction = TextUtils.getLayoutDirectionFromLocale(locale);
        // Bidi.isRightToLeft is true only when the whole text resolves right-to-left. Mixed or
        // left-to-right text gives false.
        boolean isRightToLeft = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isRightToLeft();
        // The text is treated as right-to-left only when both the default locale and the text
        // itself are right-to-left. An RTL locale with Latin text stays LEFT_TO_RIGHT.
        TextDirection textDirection = (direction == View.LAYOUT_DIRECTION_RTL && isRightToLeft) ? TextDirection.RIGHT_TO_LEFT : TextDirection.LEFT_TO_RIGHT;
        // Right-to-left text always gets END alignment, whatever alignment the caller requested.
        TextAlignment alignment = (textDirection == TextDirection.RIGHT_TO_LEFT) ? TextAlignment.END : requestedAlignment;
        Log.d(
                "TextRenderer",
                "Render text = " + text + ", direction = " + textDirection + ", alignment = " + alignment
        );
        System.currentTimeMillis();
        // The glyphs are rasterized at 90% of the output size. For example, 1080x1920 becomes
        // 972x1728.
        int screenW = (int) (((float) width) * 0.9f);
        int screenH = (int) (((float) height) * 0.9f);
        // Rounds the row length up to a multiple of 8 bytes: (972 + 7) & ~7 = 976. The buffer
        // below holds one byte per pixel, so it is stride × rows.
        int screenStride = (screenW + 7) & 0xFFFFFFF8;
        ByteBuffer scaled = ByteBuffer.allocateDirect(screenStride * screenH);
        FrameBuffer frameBuffer = new FrameBuffer(scaled, screenH, screenW, screenStride, 4);
        // fSize is the raster call's result divided by 170 and multiplied by 0.6, so a result of
        // 170 gives 0.6. It scales the stroke radii in the outline pass.
        float fSize = TextImageUtils.INSTANCE.makeTextTexture(
                fontBuffer,
                text,
                scaled,
                screenW,
                screenH,
                screenStride,
                alignment,
                textDirection
        ) / 170f * 0.6f;
        System.currentTimeMillis();
        // activeCount and frameCount remember the previous width and height. The three textures
        // are rebuilt and reattached only when the size changes.
        if (targets.activeCount != width || targets.frameCount != height) {
            targets.activeCount = width;
            targets.frameCount = height;
            // The old textures are closed before they are replaced, so their GL storage is not
            // left behind.
            targets.inputTexture.close();
            targets.outputTexture.close();
            targets.maskTexture.close();
            targets.inputTexture = new GLTexture();
            targets.outputTexture = new GLTexture();
            targets.maskTexture = new GLTexture();
            // FrameBuffer A => Output texture
            targets.outputTexture.bind();
            // The outline target uses the reduced 90% size, while the mask texture below uses the
            // full width × height.
            targets.outputTexture.setStorage(screenW, screenH, 4);
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, bufferA.handle);
            // The framebuffer's recorded attachments are reset first, so the new texture becomes
            // its only attachment.
            bufferA.drawBuffers.clear();
            bufferA.attachmentCount = 0;
            bufferA.attachTexture(targets.outputTexture.getTextureId());
            // FrameBuffer B => Mask texture
            targets.maskTexture.bind();
            targets.maskTexture.setStorage(targets.activeCount, targets.frameCount, 4);
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, bufferB.handle);
            bufferB.drawBuffers.clear();
            bufferB.attachmentCount = 0;
            bufferB.attachTexture(targets.maskTexture.getTextureId());
            GLTexture.unbind();
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
        }
        // Render input text to input texture
        targets.inputTexture.bind();
        // The input is re-specified on every call as a single-channel texture, which matches the
        // one-byte-per-pixel raster buffer.
        targets.inputTexture.setStorage(screenW, screenH, 1);
        targets.inputTexture.setImageData(frameBuffer);
        GLTexture.unbind();
        // Render outline (stroke) into FBO A
        {
            float[] pixelStep;
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_BLEND);
            // Colour is blended as src + dst × (1 − srcAlpha), and the destination alpha is
            // replaced by the source alpha.
            GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
            GLES20.glDepthMask(false);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            // One texel in texture coordinates at the reduced size, for example 1/972 by 1/1728.
            pixelStep = new float[2];
            pixelStep[0] = 1f / (float) screenW;
            pixelStep[1] = 1f / (float) screenH;
            GLES20.glViewport(0, 0, screenW, screenH);
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, bufferA.handle);
            GLShader shader = targets.loadShader("backlight.frag");
            shader.use();
            // Both radii use the same 0.9 factor as the raster size and are scaled by fSize.
            // style.fontSize feeds the first stroke and style.lineHeight feeds the second.
            shader.setUniform(shader.getUniformLocation("stroke1_radius"), style.fontSize * 0.9f * fSize);
            shader.setUniform(shader.getUniformLocation("stroke2_radius"), style.lineHeight * 0.9f * fSize);
            shader.setUniformVec2(shader.getUniformLocation("pixel_step"), pixelStep, 0);
            shader.setUniformTexture(shader.getUniformLocation("s_tex"), targets.inputTexture.getTextureId(), 0);
            // The target is cleared to transparent black (set just above) before the draw.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceHandler.draw();
            GLShader.unuse();
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
        }
        // Render fill + all rest text effects
        {
            // This pass works at the full output size, so its texel step is 1/width by 1/height.
            float[] pixelStep = new float[]{
                    1f / (float) width,
                    1f / (float) height
            };
            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, bufferB.handle);
            GLShader shader = targets.loadShader("simple_text.frag");
            shader.use();
            // Samples the outline result from the first pass, not the raw glyph texture.
            shader.setUniformTexture(shader.getUniformLocation("s_tex"), targets.outputTexture.getTextureId(), 0);
            shader.setUniformVec4(shader.getUniformLocation("stroke1_color"), style.strokeColor.toArray(), 0);
            // The style fields do not match the uniform names one to one. style.fill feeds
            // stroke2_color, and further down blurRadius feeds text_gradient_indent.
            shader.setUniformVec4(shader.getUniformLocation("stroke2_color"), style.fill.toArray(), 0);
            shader.setUniformVec4(shader.getUniformLocation("background_color"), style.backgroundColor.toArray(), 0);
            shader.setUniformVec4(shader.getUniformLocation("text_color_up"), style.gradientStart.toArray(), 0);
            shader.setUniformVec4(shader.getUniformLocation("text_color_down"), style.gradientEnd.toArray(), 0);
            shader.setUniformVec4(shader.getUniformLocation("shadow1_color"), style.shadowColor.toArray(), 0);
            // The shadow offset fills xyz and w is always 0.
            shader.setUniformVec4(
                    shader.getUniformLocation("shadow1_params"),
                    new float[]{
                            style.shadowOffset.x,
                            style.shadowOffset.y,
                            style.shadowOffset.z,
                            0f
                    },
                    0
            );
            shader.setUniformVec4(shader.getUniformLocation("shadow2_color"), style.glowColor.toArray(), 0);
            shader.setUniformVec4(
                    shader.getUniformLocation("shadow2_params"),
                    new float[]{
                            style.glowOffset.x,
                            style.glowOffset.y,
                            style.glowOffset.z,
                            0f
                    },
                    0
            );
            shader.setUniformVec4(shader.getUniformLocation("stroke1_over_text_color"), style.highlightColor.toArray(), 0);
            shader.setUniformVec2(shader.getUniformLocation("pixel_step"), pixelStep, 0);
            shader.setUniform(shader.getUniformLocation("text_gradient_indent"), style.blurRadius);
            // The over-text stroke is fixed at angle 0 and distance 0, whatever fSize is.
            shader.setUniform(shader.getUniformLocation("stroke1_over_text_angle_rad"), 0f);
            shader.setUniform(shader.getUniformLocation("stroke1_over_text_dist"), 0f * fSize);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceHandler.draw();
            GLShader.unuse();
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
        }
        System.currentTimeMillis();
        // Four bytes per pixel at full size. For example, 1080 × 1920 × 4 = 8,294,400 bytes.
        ByteBuffer finallyBuffer = ByteBuffer.allocateDirect(width * height * 4);
        FrameBuffer finallyFrameBuffer = new FrameBuffer(
                finallyBuffer,
                height,
                width,
                0,
                1
        );
        // Reads from framebuffer B, the target of the final pass. Rows come back in GL order, with
        // the bottom row first.
        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, bufferB.handle);
        GLES20.glReadPixels(
                0,
                0,
                width,
                height,
                opengl.FrameBuffer.SUPPORTED_FORMATS[3],
                GLES20.GL_UNSIGNED_BYTE,
                finallyBuffer
        );
        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, 0);
        // Reports any GL error left by the read-back.
        opengl.FrameBuffer.LOGGER.checkError("readPixels(...)");
        System.currentTimeMillis();
        return finallyFrameBuffer;
    }

    /**
     * Takes height before width but passes them to renderText as width, height.
     */
    public final Bitmap renderBitmap(String text, TextAlignment alignment, ByteBuffer fontBuffer, TextStyle style, int height, int width) {
        // Throws NullPointerException at once for a null text, alignment or style.
        text.getClass();
        alignment.getClass();
        style.getClass();
        try {
            FrameBuffer res = renderText(text, fontBuffer, width, height, alignment, style);
            if (res != null) {
                // The Bitmap takes its size from the returned frame, and the pixel bytes are
                // copied in unchanged as ARGB_8888 data.
                Bitmap bitmap = Bitmap.createBitmap(res.width, res.height, Bitmap.Config.ARGB_8888);
                bitmap.getClass();
                bitmap.copyPixelsFromBuffer(res.buffer);
                return bitmap;
            }
            // This path is reached when renderTargets is null. The caller still gets a blank 64x64
            // bitmap instead of null.
            Log.e("TextRenderManager", "Cannot render bitmap without pixels. Text = " + text, null);
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.getClass();
            return bitmap;
        } catch (Exception e) {
            Log.e("TextRenderManager", "Cannot render bitmap! Text = " + text, e);
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.getClass();
            return bitmap;
        }
    }
}
