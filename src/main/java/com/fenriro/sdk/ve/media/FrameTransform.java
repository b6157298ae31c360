/*
 * Holds one video frame's geometry and derives four 4×4 OpenGL matrices from its crop rect, scale
 * mode, rotation and output size. Both constructors start every matrix at identity and then call
 * updateMatrices. setRotation and setConfig call it again only when their value actually changes.
 * displayMatrix and frameMatrix are rebuilt on every update. cropMatrix and maskMatrix are rebuilt
 * only for a CenterInside mode with a blur background and otherwise keep their last contents.
 */
package com.fenriro.sdk.ve.media;

import android.graphics.RectF;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.util.Size;

import java.util.Objects;

import app.core.BlurParams;
import app.core.CenterInside;
import app.core.CropMode;
import app.core.EffectBase;
import app.core.VideoDrawParams;
import app.firebase.ModelHandler;

public final class FrameTransform {
    public final int frameWidth;
    public final Size frameSize;
    public final int frameHeight;
    public int visibleWidth;
    public int visibleHeight;
    public long startTimeUs;
    public long endTimeUs;
    public int rotationOffset;
    public int colorFormat;
    public int frameBytes;
    public RectF cachedCrop;
    public RectF lastCrop;
    public int rotation;
    public final float[] displayMatrix = new float[16];
    public final float[] frameMatrix = new float[16];
    public final float[] cropMatrix = new float[16];
    public final float[] maskMatrix = new float[16];
    public VideoDrawParams fitConfig;
    public final RectF viewport;
    public Size outputSize;
    public int outputWidth;
    public int outputHeight;

    static {
        // Runs once when the class is initialized; a missing native library makes that fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-ve-sdk");
    }

    /**
     * Fixed CROP setup over the left half of the frame, (0,0)-(0.5,1), used only for the blur
     * background matrices.
     */
    public static final VideoDrawParams DEFAULT_CONFIG =
            new VideoDrawParams(
                    CropMode.CROP,
                    new RectF(0f, 0f, 0.5f, 1f));

    public FrameTransform(
            int frameWidth,
            int frameHeight,
            int rotationDegrees,
            int colorFormat,
            VideoDrawParams cropAndScale,
            Size outputSize) {

        Matrix.setIdentityM(displayMatrix, 0);
        Matrix.setIdentityM(frameMatrix, 0);
        Matrix.setIdentityM(cropMatrix, 0);
        Matrix.setIdentityM(maskMatrix, 0);

        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameSize = new Size(frameWidth, frameHeight);
        this.rotationOffset = rotationDegrees;

        this.visibleWidth = frameWidth;
        this.outputWidth = frameWidth;
        this.visibleHeight = frameHeight;
        this.outputHeight = frameHeight;

        // Three bytes per two pixels, so 1920 × 1080 gives 3110400; integer division rounds an odd
        // product down.
        this.frameBytes = frameWidth * frameHeight * 3 / 2;

        this.colorFormat = colorFormat;
        this.fitConfig = cropAndScale;
        this.outputSize = outputSize;
        // A copy, so later edits to the config's rect do not move the viewport.
        this.viewport = new RectF(cropAndScale.normalizedCropRect);

        updateMatrices();
    }

    public FrameTransform(
            MediaFormat format,
            VideoDrawParams cropAndScale,
            Size outputSize) {
        // Missing keys fall back to a 1×1 frame with no rotation.
        this(
                format.containsKey("width")
                        ? format.getInteger("width")
                        : 1,
                format.containsKey("height")
                        ? format.getInteger("height")
                        : 1,
                format.containsKey("rotation-degrees")
                        ? format.getInteger("rotation-degrees")
                        : 0,
                21,
                cropAndScale,
                outputSize);
    }

    public void setRotation(final int newRotation) {
        // Accepts only non-negative multiples of 90, so 360 or 450 pass and are reduced modulo 360
        // in updateMatrices.
        if (newRotation < 0 || newRotation % 90 != 0) {
            ModelHandler.throwRuntime("Wrong angle = " + newRotation);
            return;
        }
        // Skipping an unchanged value avoids a needless matrix rebuild.
        if (rotation != newRotation) {
            rotation = newRotation;
            updateMatrices();
        }
    }

    public void updateMatrices() {
        // Without an output size there is no target aspect ratio, so all matrices keep their
        // current values.
        if (outputSize == null) {
            return;
        }

        // Example: an offset of 270 plus a rotation of 180 gives 450 % 360 = 90, which swaps width
        // and height in the aspect fit.
        final int effectiveRotation = (rotationOffset + rotation) % 360;
        final EffectBase scaleStrategy = fitConfig.scaleType;
        final double outputAspectRatio = outputSize.getWidth() / (double) outputSize.getHeight();

        TransformMatrices.applyAspectFit(
                viewport,
                scaleStrategy,
                effectiveRotation,
                frameSize,
                outputAspectRatio,
                displayMatrix);

        Matrix.setIdentityM(frameMatrix, 0);
        // Maps the unit square onto the crop rect with the y origin flipped to 1 − bottom. A rect
        // of (0.25,0.1,0.75,0.6) therefore translates by (0.25,0.4) and scales by (0.5,0.5).
        Matrix.translateM(
                frameMatrix,
                0,
                viewport.left,
                1f - viewport.bottom,
                0f);
        Matrix.scaleM(
                frameMatrix,
                0,
                viewport.width(),
                viewport.height(),
                1f);
        TransformMatrices.applyCenteredRotation(frameMatrix, effectiveRotation);

        final EffectBase currentScaleStrategy =
                fitConfig.scaleType;

        if (!(currentScaleStrategy instanceof CenterInside)
            || !(((CenterInside)currentScaleStrategy).getBackgroundType() instanceof BlurParams)) {
            return;
        }

        final double backgroundAspectRatio =
                outputSize.getWidth()
                    / (double) outputSize.getHeight();

        final VideoDrawParams defaultConfig = DEFAULT_CONFIG;

        TransformMatrices.applyAspectFit(
                defaultConfig.normalizedCropRect,
                defaultConfig.scaleType,
                effectiveRotation,
                frameSize,
                backgroundAspectRatio,
                cropMatrix);

        // Uses the same unit-square mapping as frameMatrix but over the default left-half rect,
        // which means translate (0,0) and scale (0.5,1).
        Matrix.setIdentityM(maskMatrix, 0);
        final RectF defaultCrop = defaultConfig.normalizedCropRect;
        Matrix.translateM(
                maskMatrix,
                0,
                defaultCrop.left,
                1f - defaultCrop.bottom,
                0f);
        Matrix.scaleM(
                maskMatrix,
                0,
                defaultCrop.width(),
                defaultCrop.height(),
                1f);
        TransformMatrices.applyCenteredRotation(maskMatrix, effectiveRotation);
    }

    public void setConfig(VideoDrawParams newConfig) {
        // An equal config leaves the viewport, the cached crops and the matrices as they are.
        if (!newConfig.equals(fitConfig)) {
            fitConfig = newConfig;
            viewport.set(fitConfig.normalizedCropRect);
            // Both cached crop rects are reset before the matrices are rebuilt for the new
            // viewport.
            cachedCrop = null;
            lastCrop = null;
            updateMatrices();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FrameTransform other = (FrameTransform) obj;
        // Compares sizes, base rotation offset and color format only. Rotation, times, config and
        // matrices are ignored, so transforms that differ only in those count as equal.
        return  frameWidth == other.frameWidth
                && frameHeight == other.frameHeight
                && visibleWidth == other.visibleWidth
                && visibleHeight == other.visibleHeight
                && rotationOffset == other.rotationOffset
                && colorFormat == other.colorFormat
                && outputWidth == other.outputWidth
                && outputHeight == other.outputHeight;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent.
        return Objects.hash(
                frameWidth, frameHeight,
                visibleWidth, visibleHeight,
                rotationOffset, colorFormat,
                outputWidth, outputHeight);
    }
}
