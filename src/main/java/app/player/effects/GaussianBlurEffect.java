/*
 * Draws a texture into a framebuffer. When the frame's fit is CenterInside with a BlurParams
 * background, it first paints a blurred copy of the same texture behind it. The strength percent
 * sets both how many horizontal and vertical pass pairs run and the size of a Gaussian kernel,
 * which is built once per size and kept in BlurRenderer's shared cache. The passes run through
 * BlurRenderer's buffers, the last buffer is copied into the caller's framebuffer, and the
 * unblurred input is then drawn over it. release() frees the drawer, and frees the blur renderer
 * only if it was ever created.
 */
package app.player.effects;

import android.opengl.GLES20;

import app.core.BlurParams;
import app.core.CenterInside;
import app.core.EffectBase;
import app.core.MireFen;

import blur.BlurKernel;
import app.blur2.CopyRenderer;
import app.blur2.BlurProgram;
import app.blur2.BlurRenderer;

import com.fenriro.sdk.ve.media.FrameTransform;

import app.effects7.LazyAction;

import gl.RenderTarget;
import gl.GlUtils;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import app.audio2.Releasable;

public final class GaussianBlurEffect implements Releasable {

    public final boolean externalInput;
    public final int width;
    public final int height;
    public final CopyRenderer drawer;
    /**
     * Holds the BlurRenderer, created on first blur by LazyAction kind 8; with
     * LazyThreadSafetyMode.NONE it is not synchronized, so render and release must stay on one
     * thread.
     */
    public final Lazy blur;

    public GaussianBlurEffect(boolean externalInput, int width, int height) {
        this.externalInput = externalInput;
        this.width = width;
        this.height = height;
        this.drawer = new CopyRenderer(externalInput);
        this.blur = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyAction(this, 8));
    }

    public final void render(int textureId, int framebufferId, boolean flip, FrameTransform frame) {
        GlUtils.bindFramebuffer(framebufferId, this.width, this.height);
        EffectBase mode = frame.fitConfig.scaleType;
        if (mode instanceof CenterInside) {
            MireFen type = ((CenterInside) mode).getBackgroundType();
            if (type instanceof BlurParams) {
                BlurRenderer blurPasses = (BlurRenderer) this.blur.getValue();
                float strength = ((BlurParams) type).percent;
                float[] frameMatrix = frame.cropMatrix;
                float[] textureMatrix = frame.maskMatrix;

                // One horizontal and one vertical pass per 0.2 of strength
                float remaining = strength;
                // Example: strength 0.5 leaves 0.3 and then 0.1, both above 0.01, so passes is 3;
                // strength 0.2 or 0 gives 1, and the result is then capped at
                // BlurRenderer.LEVEL_COUNT.
                int passes = 1;
                while (true) {
                    remaining -= 0.2F;
                    if (!(remaining > 0.01)) {
                        break;
                    }
                    passes++;
                }
                int passCount = RangesKt.coerceAtMost(passes, BlurRenderer.LEVEL_COUNT);
                // Size is 4n−1 with n = round(16·strength), at least 1: strength 0.5 gives n 8 and
                // 31 taps, while strength 0 gives 3.
                int kernelSize = RangesKt.coerceAtLeast(MathKt.roundToInt(16 * strength), 1) * 4 - 1;
                LinkedHashMap cache = BlurRenderer.cache;
                BlurKernel kernel;
                // Kernels are cached by size in a static map shared by every instance; a size that
                // cannot be built yields null and is not cached, so it is tried again next frame.
                if (!cache.containsKey(kernelSize)) {
                    BlurKernel created;
                    if (kernelSize % 2 == 1) {
                        int radius = kernelSize / 2;
                        int halfSize = radius + 1;
                        // A 4n−1 size passes both checks: 31 gives radius 15 and halfSize 16,
                        // which is even, so the half kernel splits into whole pairs.
                        if (halfSize % 2 == 0) {
                            // Search for a sigma whose edge weight drops just below the threshold
                            double threshold = 0.02 / kernelSize;
                            double sigma = 1.0;
                            double step = 1.0;
                            float[] samples;
                            // Sigma rises by step until the edge weight samples[0] exceeds the
                            // threshold, then backs off one step and continues with a tenth of it;
                            // at step 0.01 the first sigma that exceeds it ends the search,
                            // keeping that sigma's samples.
                            while (true) {
                                if (!(sigma < 1000.0)) {
                                    samples = new float[0];
                                    break;
                                }
                                double variance = sigma * sigma;
                                int radiusSquared = radius * radius;
                                double norm = 6.283185307179586 * variance;
                                samples = new float[kernelSize];
                                for (int k = 0; k < kernelSize; k++) {
                                    int offset = k - radius;
                                    // The r² term and norm are the same for every tap and cancel
                                    // in the normalization below, so each weight is proportional
                                    // to exp(−offset²/(4σ²)).
                                    samples[k] = (float) Math.sqrt(Math.exp((offset * offset + radiusSquared) * -0.5 / variance) / norm);
                                }
                                float sum = ArraysKt.sum(samples);
                                for (int k = 0; k < kernelSize; k++) {
                                    samples[k] /= sum;
                                }
                                if (samples[0] > threshold) {
                                    if (!(step > 0.02)) {
                                        break;
                                    }
                                    sigma -= step;
                                    step *= 0.1;
                                }
                                sigma += step;
                            }
                            // Keeps the taps from −radius up to the centre at index radius, then
                            // halves the centre weight, the one tap both halves of the symmetric
                            // kernel share; reversing then puts the centre at index 0.
                            float[] halfSamples = new float[halfSize];
                            for (int k = 0; k < halfSize; k++) {
                                halfSamples[k] = samples[k];
                            }
                            halfSamples[ArraysKt.getLastIndex(halfSamples)] /= 2.0F;
                            float[] reversed = ArraysKt.reversedArray(halfSamples);
                            // Merge neighbouring taps so linear filtering samples both at once
                            int pairCount = reversed.length / 2;
                            float[] weights = new float[pairCount];
                            for (int k = 0; k < pairCount; k++) {
                                int index = k * 2;
                                weights[k] = reversed[index] + reversed[index + 1];
                            }
                            int offsetCount = reversed.length / 2;
                            float[] offsets = new float[offsetCount];
                            for (int k = 0; k < offsetCount; k++) {
                                // Each offset is the weighted position of its pair: pair 0 covers
                                // positions 0 and 1 and gets w1/(w0+w1), between 0 and 1, and pair
                                // k adds 2k.
                                offsets[k] = reversed[k * 2 + 1] / weights[k] + k * 2.0F;
                            }
                            created = new BlurKernel(weights, offsets);
                        } else {
                            created = null;
                        }
                    } else {
                        created = null;
                    }
                    if (created == null) {
                        kernel = null;
                    } else {
                        cache.put(kernelSize, created);
                        kernel = (BlurKernel) cache.get(kernelSize);
                    }
                } else {
                    kernel = (BlurKernel) cache.get(kernelSize);
                }
                if (kernel != null) {
                    float[] offsets = kernel.offsets;
                    float[] weights = kernel.weights;
                    int drawCount = passCount * 2;
                    // Even passes blur horizontally and odd passes vertically, each into its own
                    // buffer; strength 0.5 gives 6 draws, into buffers 0 to 5, if LEVEL_COUNT
                    // allows 3 levels.
                    for (int pass = 0; pass < drawCount; pass++) {
                        RenderTarget target = blurPasses.getBuffer(pass);
                        int targetHeight = target.height;
                        int targetWidth = target.width;
                        GlUtils.bindFramebuffer(target.framebuffer, targetWidth, targetHeight);
                        boolean vertical = pass % 2 != 0;
                        float[] texelStep = blurPasses.scratch;
                        float stepY = 0.0F;
                        texelStep[0] = vertical ? 0.0F : 1.0F / targetWidth;
                        if (vertical) {
                            stepY = 1.0F / targetHeight;
                        }
                        texelStep[1] = stepY;
                        List programs = blurPasses.passes;
                        // Only the first pass samples the input, with the caller's flip and the
                        // frame's crop and mask matrices; later passes read the previous buffer
                        // unflipped with identity matrices.
                        if (pass == 0) {
                            ((BlurProgram) CollectionsKt.first(programs))
                                    .draw(textureId, blurPasses.scratch, weights, offsets, flip, frameMatrix, textureMatrix);
                        } else {
                            float[] identity;
                            ((BlurProgram) CollectionsKt.last(programs))
                                    .draw(blurPasses.getBuffer(pass - 1).texture, blurPasses.scratch, weights, offsets,
                                            false, identity = GlUtils.IDENTITY, identity);
                        }
                    }
                    // Rebinds the caller's framebuffer with the blur renderer's size as the
                    // viewport and copies the last buffer, index drawCount−1, into it as the
                    // background.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
                    GLES20.glViewport(0, 0, blurPasses.width, blurPasses.height);
                    CopyRenderer copyPass = blurPasses.extraPass;
                    drawCount--;
                    int lastTexture = blurPasses.getBuffer(drawCount).texture;
                    float[] identity = copyPass.matrix;
                    copyPass.draw(false, lastTexture, identity, identity);
                }
            }
        }
        // The input texture is always drawn last, with frame.displayMatrix and frame.frameMatrix, whether or not a blur
        // ran.
        float[] vertexMatrix = frame.displayMatrix;
        float[] texMatrix = frame.frameMatrix;
        this.drawer.draw(flip, textureId, vertexMatrix, texMatrix);
    }

    @Override
    public final void release() {
        this.drawer.release();
        Lazy blur = this.blur;
        // Skips the blur renderer if it was never created, so release does not build one just to
        // free it.
        if (blur.isInitialized()) {
            ((BlurRenderer) blur.getValue()).release();
        }
    }
}
