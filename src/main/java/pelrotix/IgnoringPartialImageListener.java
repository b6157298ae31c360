/*
 * Returning false makes ImageDecoder abort an incomplete decode and throw its DecodeException.
 */
package pelrotix;

import android.graphics.ImageDecoder;

public final class IgnoringPartialImageListener implements ImageDecoder.OnPartialImageListener {

    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return false;
    }
}
