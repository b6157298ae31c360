package blur;

/**
 * A separable Gaussian kernel folded for linear sampling: one weight and one texel offset per pair
 * of taps, centre first (see GaussianBlurEffect, which builds and caches them by kernel size).
 */
public final class BlurKernel {
    public final float[] weights;
    public final float[] offsets;

    public BlurKernel(float[] weights, float[] offsets) {
        this.weights = weights;
        this.offsets = offsets;
    }
}
