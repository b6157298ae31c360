/*
 * A BitmapSource that never supplies an image; getBitmap always returns null.
 */
package app.modules;

import android.graphics.Bitmap;

import app.bitmap.BitmapSource;

public final class NullThumbnailSource implements BitmapSource {
    @Override // app.bitmap.BitmapSource
    public final Bitmap getBitmap() {
        return null;
    }
}
