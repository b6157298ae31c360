package blur;

/**
 * The blur that a BlurView runs over its scaled copy of the screen (BlurProcessor, RenderScript's
 * intrinsic blur); the view holds it, and DI hands it out.
 */
public interface BitmapCallback {
}
