/*
 * Supplies a Bitmap on request; each implementer decides where it comes from.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap getBitmap();
}
