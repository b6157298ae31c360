/*
 * Static helpers that build scale and rotation matrices in normalized [0,1] texture space.
 * applyAspectFit writes a fresh scale matrix into its output. applyCenteredRotation
 * right-multiplies an existing matrix in place with a rotation about (0.5,0.5).
 */
package com.fenriro.sdk.ve.media;

import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.Size;

import app.core.CropMode;
import app.core.EffectBase;
import gl.GlUtils;

/**
 * Calculates and applies transform matrices for rendering frames.
 *
 * <p>These matrices combine scaling (for aspect ratio fitting) and rotation around the centre of
 * the normalized [0,1] space.
 */
public abstract class TransformMatrices {
    /** Translates by +0.5, returning centered coordinates to [0,1] space after rotation. */
    public static final float[] centerOffset = GlUtils.identityMatrix();

    /** Translates by -0.5, centering [0,1] coordinates around (0,0) before rotation. */
    public static final float[] centerOffsetInverse = GlUtils.identityMatrix();

    static {
        Matrix.translateM(centerOffset, 0, 0.5f, 0.5f, 0f);
        Matrix.translateM(centerOffsetInverse, 0, -0.5f, -0.5f, 0f);
    }

    public static void applyAspectFit(
            RectF normalizedCropRect,
            EffectBase scaleType,
            int rotation,
            Size origFrameSize,
            double targetAspectRatio,
            float[] outMatrix) {

        // Cropped size in pixels; a 1920×1080 frame with a full crop rect stays 1920×1080.
        final double croppedFrameWidth = origFrameSize.getWidth() * normalizedCropRect.width();
        final double croppedFrameHeight = origFrameSize.getHeight() * normalizedCropRect.height();

        // Quarter turns swap the axes, so the aspect ratio is then taken as height over width.
        final boolean swappedDimensions = rotation == 90 || rotation == 270;
        final double croppedFrameAspectRatio =
                swappedDimensions
                        ? croppedFrameHeight / croppedFrameWidth
                        : croppedFrameWidth / croppedFrameHeight;

        double scaleFactorX;
        double scaleFactorY;

        // Crop mode scales up the axis that overflows, while other modes shrink one axis to fit.
        // Example: a frame aspect of 1.78 into a square target gives scale (1.78,1) for crop and
        // (1,0.5625) otherwise.
        if (scaleType instanceof CropMode && targetAspectRatio < croppedFrameAspectRatio
                || !(scaleType instanceof CropMode) && targetAspectRatio > croppedFrameAspectRatio) {

            scaleFactorX = croppedFrameAspectRatio / targetAspectRatio;
            scaleFactorY = 1.0;
        } else {

            scaleFactorX = 1.0;
            scaleFactorY = targetAspectRatio / croppedFrameAspectRatio;
        }

        Matrix.setIdentityM(outMatrix, 0);
        Matrix.scaleM(outMatrix, 0, (float) scaleFactorX, (float) scaleFactorY, 1f);
    }

    public static void applyCenteredRotation(float[] matrix, int degrees) {
        float[] rotationMatrix = GlUtils.identityMatrix();
        float[] centered = GlUtils.identityMatrix();
        float[] combined = GlUtils.identityMatrix();
        setRotationMatrix(rotationMatrix, -degrees);
        float[] result = new float[16];
        // Builds T(+0.5)·R·T(−0.5), so the rotation pivots on the square's center rather than on
        // the origin.
        Matrix.multiplyMM(centered, 0, centerOffset, 0, rotationMatrix, 0);
        Matrix.multiplyMM(combined, 0, centered, 0, centerOffsetInverse, 0);
        // Right-multiplying applies the rotation to coordinates before the existing transform. The
        // temporary result is copied back because multiplyMM's output must not overlap its inputs.
        Matrix.multiplyMM(result, 0, matrix, 0, combined, 0);
        System.arraycopy(result, 0, matrix, 0, 16);
    }

    public static void setRotationMatrix(float[] matrix, int rotation) {
        Matrix.setIdentityM(matrix, 0);
        // Maps any integer into [0,360), for example −90 becomes 270.
        final int normalizedRotation = ((rotation % 360) + 360) % 360;
        switch (normalizedRotation) {
            case 0:
                return;
            case 90:
                // Column-major entries are set to exact cosine and sine values, which avoids
                // rounding from trigonometric functions.
                matrix[0] = 0f;
                matrix[1] = 1f;
                matrix[4] = -1f;
                matrix[5] = 0f;
                break;
            case 180:
                matrix[0] = -1f;
                matrix[5] = -1f;
                break;
            case 270:
                matrix[0] = 0f;
                matrix[1] = -1f;
                matrix[4] = 1f;
                matrix[5] = 0f;
                break;
            default:
                // Angles that are not right angles use the general rotation about the z axis with
                // the original, unnormalized angle.
                Matrix.setRotateM(matrix, 0, rotation, 0f, 0f, 1f);
                break;
        }
    }
}
