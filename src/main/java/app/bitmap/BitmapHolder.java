/*
 * Wraps one BitmapSource in a final field so it travels as a single object.
 */
package app.bitmap;

public final class BitmapHolder {
    public final BitmapSource bitmapSource;

    public BitmapHolder(BitmapSource bitmapSource) {
        this.bitmapSource = bitmapSource;
    }
}
