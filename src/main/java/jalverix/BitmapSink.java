package jalverix;

import android.graphics.Bitmap;

/**
 * Takes the bitmaps that an effect player renders from (the photo editor's frame source).
 */
public interface BitmapSink {
    void submitBitmap(Bitmap bitmap);
}
