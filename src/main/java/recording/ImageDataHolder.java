package recording;

import com.fenriro.sdk.core.params.FullImageDataParams;

/**
 * Carries a still photo from the camera to the render thread, which draws it with the effect.
 */
public final class ImageDataHolder {
    public FullImageDataParams params;
}
