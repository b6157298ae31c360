/*
 * Draws one frame through a chain of timed GL effects and copies the result into an output
 * framebuffer. Each of the three entry points (drawWithMask for a texture, drawCameraFrame for YUV
 * planes in a ByteBuffer, drawWithMatrix for a texture with matrices) first fills framebuffers[0].
 * The two mask-aware paths first look for the last active type-4 effect, which they treat as a
 * MaskEffect, and feed it through the shared EffectsRenderer. Every path then ends in drawEffects,
 * which chains the remaining active effects through extra render targets. setEffects rebuilds the
 * effect list and caches one renderer per cache key in maskShaders, releasing keys no longer used.
 * All methods issue GLES20 calls, so they need a current GL context on the calling thread.
 */
package app.effects.gl;

import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.AspectRatio;
import com.fenriro.sdk.core.effects.EffectDrawable;
import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.ve.media.FrameTransform;

import app.editor3.PlaybackCallback2;

import app.audio2.Releasable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.editor.bridge.EditorDispatcher;

import app.video.VideoResolution;
import camera.DeviceInfo;

import app.callback2.DelegatingCallback;

import video.player.VideoPlayerThread;

import app.effects6.EffectsError;

import effects2.VisualTimedEffect;

import app.parcel.base.Range2;

import app.blur2.CopyRenderer;
import app.blur2.Blitter;

import app.player.effects.GaussianBlurEffect;
import app.player.effects.TimedGlEffect;

import app.mask.MaskEffect;

import gl.GlUtils;
import gl.RenderTarget;
import app.viewport.ScreenViewport;

public final class GLEffectsDrawer implements Releasable {

    /**
     * Turns a (window, time) pair into one int; getEffectTime applies it to both an effect start
     * and the draw position so they can be subtracted.
     */
    public final BinaryIntOperator sizeCalculator;
    /**
     * Effects in the order given to setEffects, minus any whose renderer could not be created;
     * cleared and refilled on each setEffects call.
     */
    public final ArrayList<TimedGlEffect> effects = new ArrayList<>();

    public final int width, height;
    public final EffectsRenderer renderer;
    /**
     * Renderers keyed by effect cache key, so effects sharing a key share one renderer. The
     * MASK_SHADER_KEY entry holds the constructor's renderer and is skipped by both release and
     * setEffects pruning.
     */
    public final HashMap<String, com.fenriro.sdk.core.effects.EffectRenderer> maskShaders = new HashMap<>();
    /**
     * Index 0 receives the input frame. Indexes 1..n are added lazily by drawEffects, one per
     * chained effect, and are only freed by release.
     */
    public final ArrayList<RenderTarget> framebuffers = new ArrayList<>();
    /**
     * Keyed only by Size, so convertYuv and drawCameraFrame reuse the same target whenever their
     * sizes match.
     */
    public final HashMap<Size, RenderTarget> yuvTargets;

    public final CopyRenderer copyRenderer;
    public final Blitter blitter;
    public final GaussianBlurEffect cameraPass;
    public final GaussianBlurEffect pass;

    /**
     * When true, drawEffects also renders types 2, 7, 12 and 10 in its blend pass; type 5 is
     * rendered there regardless.
     */
    public boolean skipNonDrawn;
    /**
     * Read only by setEffects to report renderer creation failures. It is null during the
     * constructor's setEffects call, so failures there are dropped silently.
     */
    public DelegatingCallback deviceParams;

    public GLEffectsDrawer(@NonNull BinaryIntOperator sizeCalculator,
    										@Nullable List<VisualTimedEffect> effects,
    										int width, int height,
    										@Nullable EffectsRenderer renderer,
    										boolean skipNonDrawn) {

        this.sizeCalculator = sizeCalculator;
        this.width = width;
        this.height = height;

        // Entry target sized to the drawer; every draw path fills it before effects run.
        framebuffers.add(RenderTarget.create(width, height, false));

        yuvTargets = new HashMap();
        copyRenderer = new CopyRenderer(false);
        cameraPass = new GaussianBlurEffect(true, width, height);
        pass = new GaussianBlurEffect(false, width, height);
        blitter = new Blitter();
        this.renderer = renderer;

        // Seeded before setEffects runs, so the reserved key is already present when setEffects
        // prunes and is kept.
        maskShaders.put(MASK_SHADER_KEY, renderer);

        this.skipNonDrawn = skipNonDrawn;

        if (effects != null) {
            setEffects(effects);
        }
    }

    @Override
    public final void release() {
        deviceParams = null;

        // The reserved entry is skipped, so the renderer passed to the constructor is not released
        // by this drawer.
        for(Map.Entry<String, com.fenriro.sdk.core.effects.EffectRenderer> entry : maskShaders.entrySet()) {
            if(!entry.getKey().equals(MASK_SHADER_KEY)) {
                entry.getValue().release();
            }
        }

        for(RenderTarget target : framebuffers) {
            target.release();
        }

        cameraPass.release();
        pass.release();
        blitter.release();
        copyRenderer.release();

        // Targets for every size ever used by the YUV paths are released here; they are not freed
        // on size change.
        for(RenderTarget target : yuvTargets.values()) {
            target.release();
        }
    }

    /**
     * Converts the texture into YUV planes held by the shared renderer, runs the mask effect into
     * a target of renderer.renderSize, and returns that target. It mutates many fields of the
     * shared renderer, so calls on one renderer must not overlap.
     */
    public final RenderTarget convertYuv(float timestamp, int textureId, TimedGlEffect maskEffect, FrameTransform transform,
																    Range2 position) {
        final int frameWidth = transform.frameWidth;
        final int frameHeight = transform.frameHeight;
        // Created lazily and then kept on the renderer for later calls.
        if (renderer.copyRenderer == null) {
            renderer.copyRenderer = new CopyRenderer(true);
        }
        // Conversion size keeps the frame's aspect ratio at the VGA240 level; for a 1920×1080
        // frame the ratio passed is about 1.78.
        Size convertSize = renderer.sizeResolver.resolveSize(VideoResolution.VGA240,
                new AspectRatio((double) frameWidth / frameHeight));
        // Target, converter, buffer and plane slices are rebuilt together only on first use or a
        // size change; otherwise the previous ones are reused.
        if (renderer.rgbTarget == null || !convertSize.equals(renderer.convertSize)) {
            renderer.convertSize = convertSize;
            RenderTarget oldTarget = renderer.rgbTarget;
            if (oldTarget != null) {
                oldTarget.release();
            }
            renderer.rgbTarget = RenderTarget.create(renderer.convertSize.getWidth(), renderer.convertSize.getHeight(), false);
            YuvConverter oldConverter = renderer.yuvConverter;
            if (oldConverter != null) {
                oldConverter.release();
            }
            renderer.yuvConverter = new YuvConverter(renderer.convertSize.getWidth(), renderer.convertSize.getHeight());

            final int convertWidth = renderer.convertSize.getWidth();
            final int convertHeight = renderer.convertSize.getHeight();
            // rows are padded to a multiple of 8 bytes
            final int stride = convertWidth + 7 & ~7;
            // One full-size luma plane plus half as much again for chroma; for stride 320 and
            // height 240 that is 115200 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(stride * 3 * convertHeight / 2);
            renderer.yuvBuffer = buffer;
            final int lumaLength = stride * convertHeight;
            ((Buffer) buffer).position(0);
            // Each plane is a slice over the shared buffer, taken after moving the position and
            // followed by a rewind, so yuvBuffer itself stays at position 0.
            ByteBuffer yPlane = buffer.slice();
            ((Buffer) buffer).rewind();
            ((Buffer) yPlane).limit(lumaLength);
            renderer.yPlane = yPlane;

            ByteBuffer uBuffer = renderer.yuvBuffer;
            final int chromaOffset = stride * convertHeight;
            // For stride 320 and height 240 the chroma limit is 320 × 119 + 160 = 38240 bytes.
            final int chromaLength = stride * (convertHeight / 2 - 1) + stride / 2;
            ((Buffer) uBuffer).position(chromaOffset);
            ByteBuffer uPlane = uBuffer.slice();
            ((Buffer) uBuffer).rewind();
            ((Buffer) uPlane).limit(chromaLength);
            renderer.uPlane = uPlane;

            ByteBuffer vBuffer = renderer.yuvBuffer;
            ((Buffer) vBuffer).position(convertWidth / 8 * 4 + chromaOffset);
            ByteBuffer vPlane = vBuffer.slice();
            ((Buffer) vBuffer).rewind();
            ((Buffer) vPlane).limit(chromaLength);
            renderer.vPlane = vPlane;
        }

        // A texture id or frame size change re-registers the texture with the effect player and
        // resets frameCount to 0, which forces the double conversion below.
        final boolean sizeChanged = !(frameWidth == renderer.cameraWidth && frameHeight == renderer.cameraHeight);
        DeviceInfo player = renderer.effectPlayer;
        if (player != null && (textureId != renderer.cameraTexture || sizeChanged)) {
            renderer.cameraTexture = textureId;
            renderer.frameCount = 0L;
            renderer.cameraWidth = frameWidth;
            renderer.cameraHeight = frameHeight;
            player.setExternalCameraTexture(textureId, frameWidth, frameHeight);
        }
        // Switches the player to the external camera texture once; drawCameraFrame switches it
        // back for buffer input.
        if (!renderer.useExternalTexture) {
            DeviceInfo currentPlayer = renderer.effectPlayer;
            if (currentPlayer != null) {
                currentPlayer.setUseExtCamTex(true);
                renderer.useExternalTexture = true;
            }
        }
        // Rotations wrap at 360: an offset of 90 plus a rotation of 270 gives 0.
        renderer.setFrameParams(transform.frameWidth, frameHeight, (transform.rotationOffset + transform.rotation) % 360);

        // First copies the input texture into the RGB target at conversion size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderer.rgbTarget.framebuffer);
        GLES20.glViewport(0, 0, renderer.convertSize.getWidth(), renderer.convertSize.getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        CopyRenderer rgbCopy = renderer.copyRenderer;
        rgbCopy.draw(false, textureId, rgbCopy.matrix, rgbCopy.matrix);
        ((Buffer) renderer.yuvBuffer).rewind();

        // convert the RGB frame into Y, U and V planes and read them back into yuvBuffer
        YuvConverter converter = renderer.yuvConverter;
        int rgbTexture = renderer.rgbTarget.texture;
        ByteBuffer output = renderer.yuvBuffer;
        float[] identity = GlUtils.IDENTITY;
        // Three passes into one target: Y fills the bottom luma-sized area, and U and V sit side
        // by side above it at (0, lumaH) and (chromaW, lumaH).
        GLES20.glUseProgram(converter.program);
        int[] buffers = converter.buffers;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GLES20.glVertexAttribPointer(converter.positionLocation, 3, GLES20.GL_FLOAT, false, 12, 0);
        int positionLocation = converter.positionLocation;
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[1]);
        GLES20.glVertexAttribPointer(converter.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
        int texCoordLocation = converter.texCoordLocation;
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glUniformMatrix4fv(converter.mvpMatrixLocation, 1, false, identity, 0);
        GLES20.glUniformMatrix4fv(converter.texMatrixLocation, 1, false, identity, 0);
        GlUtils.bindTexture(0, converter.textureLocation, rgbTexture, false);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, converter.target.framebuffer);

        int coefficientsLocation = converter.coefficientsLocation;
        GLES20.glUniform4fv(coefficientsLocation, 1, YuvConverter.Y_COEFFICIENTS, 0);
        int stepLocation = converter.stepLocation;
        Size inputSize = converter.inputSize;
        GLES20.glUniform2f(stepLocation, identity[0] / inputSize.getWidth(), identity[1] / inputSize.getWidth());
        Size lumaSize = converter.lumaSize;
        GLES20.glViewport(0, 0, lumaSize.getWidth(), lumaSize.getHeight());
        int vertexCount = converter.vertexCount;
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

        GLES20.glUniform4fv(coefficientsLocation, 1, YuvConverter.U_COEFFICIENTS, 0);
        // Chroma passes double the step because chroma is sampled at half resolution.
        GLES20.glUniform2f(stepLocation, identity[0] * 2.0f / inputSize.getWidth(), identity[1] * 2.0f / inputSize.getWidth());
        Size chromaSize = converter.chromaSize;
        GLES20.glViewport(0, lumaSize.getHeight(), chromaSize.getWidth(), chromaSize.getHeight());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

        GLES20.glUniform4fv(coefficientsLocation, 1, YuvConverter.V_COEFFICIENTS, 0);
        GLES20.glUniform2f(stepLocation, identity[0] * 2.0f / inputSize.getWidth(), identity[1] * 2.0f / inputSize.getWidth());
        GLES20.glViewport(chromaSize.getWidth(), lumaSize.getHeight(), chromaSize.getWidth(), chromaSize.getHeight());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

        Size outputSize = converter.outputSize;
        // Reads the packed planes back as RGBA bytes straight into yuvBuffer, which the plane
        // slices view.
        GLES20.glReadPixels(0, 0, outputSize.getWidth(), outputSize.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, output);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glUseProgram(0);
        GlUtils.assertNoError("YUVConverter.convert");

        ((Buffer) renderer.yuvBuffer).rewind();
        final int planeStride = renderer.convertSize.getWidth() + 7 & ~7;
        CameraOrientation orientation = EffectsRenderer.orientationFor(transform, true);
        // Plane strides repeat the 8-byte-aligned width computed above, matching the slice layout.
        renderer.frameData = new FullImageDataParams(renderer.convertSize.getWidth(), renderer.convertSize.getHeight(),
                renderer.yPlane, renderer.uPlane, renderer.vPlane, planeStride, planeStride, planeStride, 1, 1, 1,
                orientation, false, 0, 35);

        // the first frame after a camera texture change is converted twice
        final boolean rendered = ++renderer.frameCount > 1L;

        Size size = renderer.renderSize;
        // One target per render size, created on first use and kept.
        if(!yuvTargets.containsKey(size)) {
            yuvTargets.put(size, RenderTarget.create(size));
        }

        RenderTarget yuvTarget = yuvTargets.get(size);

        // Effect time in milliseconds is divided by 1000 before being passed to the renderer.
        final float time = getEffectTime(maskEffect, position) / 1000.0f;
        // Input texture 0 is passed; the mask renderer takes its frame from the frameData set
        // above.
        maskEffect.renderer.render(0, yuvTarget.framebuffer, maskEffect.mireFen.getParams(), time, timestamp);

        GlUtils.checkError("DRAW");

        // After a reset frameCount goes 0 → 1 here, so this call recurses once; the inner call
        // reaches 2 and returns its target.
        if(!rendered) {
            return convertYuv(timestamp, textureId, maskEffect, transform, position);
        }

        return yuvTarget;
    }

    /**
     * Uses the mask pipeline when a mask effect is active at the position; otherwise it blurs the
     * texture straight into framebuffers[0]. Either way drawEffects then writes to
     * outputFramebuffer with the mirror flag.
     */
    public final void drawWithMask(float timestamp, int textureId, Range2 position, ScreenViewport viewport,
                              FrameTransform transform, int outputFramebuffer, boolean mirror) {

        TimedGlEffect maskEffect = null;
        // Walks from the end, so the last active type-4 effect in list order wins.
        for (int j = effects.size() - 1; j >= 0; j--) {
            TimedGlEffect effect = effects.get(j);
            if (effect.containsPosition(position) && effect.drawable.getType() == 4) {
                maskEffect = effect;
                break;
            }
        }

        RenderTarget target = framebuffers.get(0);
        if(maskEffect != null) {
            final MaskEffect effect = (MaskEffect) maskEffect.drawable;
            renderer.setMask(effect);
            final int yuvTextureId = convertYuv(timestamp, textureId, maskEffect, transform, position).texture;
            // Non-camera blur pass from the mask output into framebuffers[0].
            pass.render(yuvTextureId, target.framebuffer, false, transform);
        } else {
            cameraPass.render(textureId, target.framebuffer, true, transform);
        }

        drawEffects(timestamp, position, viewport, target, outputFramebuffer, mirror);
    }

    /**
     * Same as drawWithMask but for CPU-side YUV data. The buffer's position is moved and then
     * rewound, and its slices are kept in renderer.frameData.
     */
    public final void drawCameraFrame(float timestamp, FrameTransform transform, int[] planes, ByteBuffer buffer, Range2 position,
                                 ScreenViewport viewport) {

        TimedGlEffect maskEffect = null;
        for (int j = effects.size() - 1; j >= 0; j--) {
            TimedGlEffect effect = effects.get(j);
            if (effect.containsPosition(position) && effect.drawable.getType() == 4) {
                maskEffect = effect;
                break;
            }
        }

        RenderTarget target = framebuffers.get(0);

        if(maskEffect != null) {
            final MaskEffect effect = (MaskEffect) maskEffect.drawable;
            renderer.setMask(effect);
            // Buffer input replaces the external texture, so the player is told to stop using it.
            if (renderer.useExternalTexture) {
                DeviceInfo player = renderer.effectPlayer;
                if (player != null) {
                    player.setUseExtCamTex(false);
                    renderer.useExternalTexture = false;
                }
            }
            // Only rotationOffset is passed here, whereas convertYuv adds transform.rotation.
            renderer.setFrameParams(transform.frameWidth, transform.frameHeight, transform.rotationOffset);
            // Row stride and luma length come from the visible size, not the frame size.
            final int rowStride = transform.visibleWidth;
            final int lumaLength = transform.visibleHeight * rowStride;
            CameraOrientation orientation = EffectsRenderer.orientationFor(transform, false);
            // For visible 640×480, luma is 307200 bytes, U starts there and V starts at 384000, a
            // quarter-plane later.
            if (transform.colorFormat == 19) {
                // planar layout: U and V planes follow the Y plane
                ((Buffer) buffer).position(lumaLength);
                ByteBuffer uPlane = buffer.slice();
                ((Buffer) buffer).position(lumaLength * 5 / 4);
                ByteBuffer vPlane = buffer.slice();
                final int chromaStride = rowStride / 2;
                renderer.frameData = new FullImageDataParams(transform.frameWidth, transform.frameHeight, (ByteBuffer) ((Buffer) buffer).rewind(),
                        uPlane, vPlane, rowStride, chromaStride, chromaStride, 1, 1, 1, orientation, false, 0, 35);
            } else {
                // semi-planar layout: interleaved chroma after the Y plane
                ((Buffer) buffer).position(lumaLength);
                // Both chroma slices share the interleaved bytes, V one byte after U.
                ByteBuffer uPlane = buffer.slice();
                ((Buffer) buffer).position(lumaLength + 1);
                ByteBuffer vPlane = buffer.slice();
                // Here all three planes use the full row stride, with 2 for the chroma entries
                // where the planar case passes 1.
                renderer.frameData = new FullImageDataParams(transform.frameWidth, transform.frameHeight, (ByteBuffer) ((Buffer) buffer).rewind(),
                        uPlane, vPlane, rowStride, rowStride, rowStride, 1, 2, 2, orientation, false, 0, 35);
            }

            Size size = renderer.renderSize;
            if(!yuvTargets.containsKey(size)) {
                yuvTargets.put(size, RenderTarget.create(size));
            }

            RenderTarget yuvTarget = yuvTargets.get(size);

            final int textureId = 0;
            final float time = getEffectTime(maskEffect, position) / 1000.0f;
            maskEffect.renderer.render(textureId, yuvTarget.framebuffer, maskEffect.mireFen.getParams(), time, timestamp);
            pass.render(yuvTarget.texture, target.framebuffer, false, transform);
        } else {
            // Without a mask, the blitter converts the raw planes into a frame-sized target, which
            // is then blurred into framebuffers[0].
            Size size = transform.frameSize;
            if(!yuvTargets.containsKey(size)) {
                yuvTargets.put(size, RenderTarget.create(size));
            }
            RenderTarget yuvTarget = yuvTargets.get(size);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, yuvTarget.framebuffer);
            GLES20.glViewport(0, 0, transform.frameWidth, transform.frameHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            blitter.draw(transform.colorFormat, false, planes, GlUtils.IDENTITY, GlUtils.IDENTITY);

            pass.render(yuvTarget.texture, target.framebuffer, true, transform);
        }

        // This path always writes to the default framebuffer without mirroring.
        drawEffects(timestamp, position, viewport, target, 0, false);
    }

    /**
     * Copies a texture into framebuffers[0] using the two given matrices, then runs the effect
     * chain to the default framebuffer.
     */
    public final void drawWithMatrix(float timestamp, int fromTexture, Range2 position, ScreenViewport viewport,
                                float[] cameraTransform, float[] extensionTransform) {

        RenderTarget target = framebuffers.get(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        copyRenderer.draw(true, fromTexture, cameraTransform, extensionTransform);

        drawEffects(timestamp, position, viewport, target, 0, false);
    }

    /**
     * Chains the chained effect types through ping-pong targets starting from target, runs overlay
     * types in a blend pass, then copies the last texture into outputFramebuffer at the viewport.
     */
    public final void drawEffects(float timestamp, Range2 position, ScreenViewport viewport, RenderTarget target,
                             int outputFramebuffer, boolean mirror) {

        RenderTarget fromTarget = target;

        List<TimedGlEffect> ffs = new ArrayList<>();
        List<TimedGlEffect> drawNow = new ArrayList<>();

        // Only effects active at the position take part, kept in list order.
        for (int j = 0; j < effects.size(); j++) {
            TimedGlEffect effect = effects.get(j);
            if (effect.containsPosition(position)) {
                ffs.add(effect);
            }
        }

        if(!ffs.isEmpty()) {
            boolean hasDoll = false;
            boolean hasShader = false;
            boolean hasBlur = false;

            // Walking backwards and inserting at 0 keeps list order while picking only the last
            // active effect of types 1, 0 and 9. Every active effect of types 6 and 8 is included.
            for (int j = ffs.size() - 1; j >= 0; j--) {
                TimedGlEffect effect = ffs.get(j);

                int type = effect.drawable.getType();
                if (type == 1 && !hasDoll) {
                    drawNow.add(0, effect);
                    hasDoll = true;
                }
                if (type == 0 && !hasShader) {
                    drawNow.add(0, effect);
                    hasShader = true;
                }
                if (type == 9 && !hasBlur) {
                    drawNow.add(0, effect);
                    hasBlur = true;
                }
                if (type == 6) {
                    drawNow.add(0, effect);
                }
                if (type == 8) {
                    drawNow.add((0), effect);
                }
            }

            // Each effect reads the previous texture and writes the next target: with two effects,
            // fb0 → fb1 → fb2, and fb2 is copied out.
            for (int i = 0; i < drawNow.size(); i++) {
                if (framebuffers.size() <= i + 1) {
                    framebuffers.add(RenderTarget.create(width, height, false));
                }

                RenderTarget toTarget = framebuffers.get(i + 1);

                TimedGlEffect effect = drawNow.get(i);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, toTarget.framebuffer);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                int time = getEffectTime(effect, position);
                effect.renderer.render(fromTarget.texture, toTarget.framebuffer, effect.mireFen.getParams(), time / 1000.0f, timestamp);
                fromTarget = toTarget;
            }

            // Overlay types are drawn with blending on, with input texture 0, framebuffer 0 and
            // time 0.
            GLES20.glEnable(GLES20.GL_BLEND);

            for (int j = 0; j < ffs.size(); j++) {
                TimedGlEffect effect = ffs.get(j);
                boolean logo = skipNonDrawn &&
                        (effect.drawable.getType() == 2 ||
                                effect.drawable.getType() == 7 ||
                                effect.drawable.getType() == 12 ||
                                effect.drawable.getType() == 10);

                if (logo || effect.drawable.getType() == 5) {
                    effect.renderer.render(0, 0, effect.mireFen.getParams(), 0.0f, timestamp);
                }
            }

            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // Without active effects, fromTarget is still the input target, so the frame is copied out
        // unchanged.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer);
        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlUtils.checkError("DRAW INTERNAL CLEAR");

        copyRenderer.draw(mirror, fromTarget.texture, copyRenderer.matrix, copyRenderer.matrix);
    }

    /**
     * Milliseconds since the effect started, clamped at 0. An effect at 500 with a draw at 1200
     * gives 700; a draw at 300 gives 0.
     */
    public final int getEffectTime(TimedGlEffect effect, Range2 position) {
        final int effectStart = sizeCalculator.apply2(effect.startWindow, effect.startTime);
        final int drawStart = sizeCalculator.apply2(position.startWindow, position.startTime);

        return Math.max(drawStart - effectStart, 0);
    }

    private final static String MASK_SHADER_KEY = "MASK_SHADER_KEY";
    /**
     * Replaces the effect list, releases cached renderers whose keys are no longer used, and
     * reuses or creates one renderer per cache key. Effects whose renderer fails to build are left
     * out of the list.
     */
    public final void setEffects(List<VisualTimedEffect> newEffects) {
        // future effects to be drawn on screen
        effects.clear();

        //Prepare cache keys
        final HashSet<String> cacheKeySet = new HashSet<>();
        for (VisualTimedEffect timedEffect : newEffects) {
        	cacheKeySet.add(((EffectDrawable) timedEffect.effect).getCacheKey());
    	}
        //Check difference to release items
        final HashSet<String> keysToRemove = new HashSet<>();
        // Renderers are released during iteration, but map removal waits until after the loop to
        // avoid a ConcurrentModificationException.
        for (Map.Entry<String, com.fenriro.sdk.core.effects.EffectRenderer> entry : maskShaders.entrySet()) {
            final String key = entry.getKey();
            final com.fenriro.sdk.core.effects.EffectRenderer item = entry.getValue();
            if (key.equals(MASK_SHADER_KEY) || cacheKeySet.contains(key)) {
                continue;
            }
            keysToRemove.add(key);
            item.release();
        }
        for (String key : keysToRemove) {
            maskShaders.remove(key);
        }

        //Count effect types
        int colors = 0;
        int masks = 0;
        int texts = 0;
        int stickers = 0;
        int visuals = 0;
        int speed = 0;
        int draws = 0;
        int blurs = 0;
        int lowerThirds = 0;
      	// Counts feed only the debug log below; types not listed, such as 5, 8, 9 and 10, are not
      	// counted.
      	for (VisualTimedEffect effect : newEffects) {
      		final int type = ((EffectDrawable) effect.effect).getType();
      		if(type == 0) {
          		colors++;
          	} else if(type == 4) {
          		masks++;
          	} else if(type == 7) {
          		texts++;
          	} else if(type == 2) {
          		stickers++;
          	} else if(type == 1) {
          		visuals++;
          	} else if(type == 3) {
          		speed++;
          	} else if(type == 11) {
          		draws++;
          	} else if(type == 6) {
          		blurs++;
          	} else if(type == 12) {
          		lowerThirds++;
          	}
      	}
      	
      	final StringBuilder builder = new StringBuilder();
      	builder.append("Set effects count = ").append(newEffects.size())
      		.append("\n\tcolors = ").append(colors).append("\n\tmasks = ").append(masks).append("\n\ttexts = ").append(texts)
      		.append("\n\tstickers = ").append(stickers).append("\n\tvisuals = ").append(visuals).append("\n\tspeed = ").append(speed)
      		.append("\n\tdraws = ").append(draws).append("\n\tblurs = ").append(blurs).append("\n\tlowerThirds = ").append(lowerThirds);
        Log.d("GLEffectsDrawer", builder.toString());
        
      	for (VisualTimedEffect timedEffect : newEffects) {
        	EffectDrawable effect = (EffectDrawable) timedEffect.effect;
        	
	        com.fenriro.sdk.core.effects.EffectRenderer renderer = null;
	        String cacheKey = effect.getCacheKey();
	        // A duplicate cache key reuses the renderer created for the first effect with that
	        // key.
	        renderer = maskShaders.get(cacheKey);
			if(renderer == null) {
				try {
					// New renderers are sized to the drawer and cached only when creation
					// succeeds.
					renderer = effect.createEffectRenderer(new Size(width, height));
					maskShaders.put(cacheKey, renderer);
				} catch (IllegalArgumentException e) {
					// With the callback set, the failure is passed as an EffectsError carrying the
					// effect UUID to the playback callback, if one is present.
					if (deviceParams != null) {
						UUID uuid = timedEffect.getEffectUuid();
						VideoPlayerThread player = (VideoPlayerThread) deviceParams.getDelegate();
						EditorDispatcher dispatcher = player.frameListener;
						EffectsError error = new EffectsError(uuid);
						PlaybackCallback2 callback = ((VideoPlayerThread) dispatcher.getTarget()).displayMode;
						if (callback != null) {
							callback.onPlaybackError(error);
						}
					} else {
						renderer = null;
					}
				} catch (IllegalStateException e) {
					// Logged only; the effect is then skipped because the renderer stays null.
					Log.e("GLEffectsDrawer", "Cannot create effect renderer", e);
				}
			}
			// Only effects with a renderer are added, so effects can be shorter than the input
			// list.
			if(renderer != null) {
				effects.add(new TimedGlEffect(effect, renderer, timedEffect, effect.getRenderParamsProvider()));
			}
      	}
    }
}
