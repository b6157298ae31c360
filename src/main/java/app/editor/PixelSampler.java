package app.editor;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import app.audio.encode.CallbackAdapter;

/**
 * Receives a PixelCopy result and reports the colour at (x, y) of the copied bitmap.
 */
public final class PixelSampler implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final CallbackAdapter callback;
    public final int x;
    public final int y;

    public PixelSampler(Bitmap bitmap, int x, int y, CallbackAdapter callbackAdapter) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.callback = callbackAdapter;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int copyResult) {
        // On any failure the callback is never called. x and y must lie
        // inside the bitmap, or getPixel throws.
        if (copyResult == PixelCopy.SUCCESS) {
            this.callback.invoke(Integer.valueOf(this.bitmap.getPixel(this.x, this.y)));
        }
    }
}
