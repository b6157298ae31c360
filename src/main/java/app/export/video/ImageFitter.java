/*
 * Draws a bitmap into a new opaque black ARGB_8888 image of a target size, placing it inside a
 * rectangle chosen by scaleType. Every ratio here is height divided by width. The rectangle starts
 * as the full target, and centerVertically or centerHorizontally then adjust one of its axes. An
 * image that fills the target is drawn stretched, one that fits inside gets black bars, and one
 * that overflows is clipped at the canvas edge.
 */
package app.export.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Size;

public final class ImageFitter {

    /**
     * 0 picks an axis from fixed ratio bands, 1 fits the whole image inside the target, and any
     * other value fills the target and crops the overflow.
     */
    public final int scaleType;
    public ImageFitter(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * ratio is height / width; the rect keeps the full width and is centered vertically. For
     * 1080x1920 and ratio 0.5625, top is 656 and bottom is 1263.
     */
    public static void centerVertically(Size size, float ratio, Rect rect) {
        int width = size.getWidth();
        float height = width * ratio;
        float height2 = (size.getHeight() - height) / 2.0f;
        rect.top = (int) height2;
        rect.bottom = (int) (size.getHeight() - height2);
    }

    /**
     * Keeps the full height and centers a width of height / ratio, which can exceed the target and
     * give a negative left.
     */
    public static void centerHorizontally(Size size, float ratio, Rect rect) {
        int width = size.getWidth();
        float scaledWidth = ((float) size.getHeight()) / ratio;
        float height = (((float) width) - scaledWidth) / 2.0f;
        rect.left = (int) height;
        rect.right = (int) (((float) width) - height);
    }

    public final Bitmap fitBitmap(Size size, Bitmap bitmap, boolean recycleInput) {
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        // This black shows wherever the drawn rectangle leaves the canvas uncovered.
        canvas.drawARGB(255, 0, 0, 0);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect rectF;

        switch (this.scaleType) {
            case 0:
                rectF = new Rect(0, 0, size.getWidth(), size.getHeight());
                // Bands: below 1.6 keeps full width, from 1.6 up to 16/9 keeps full height, above
                // 16/9 up to 2 keeps full width, and above 2 keeps full height. A ratio of exactly
                // 1.7777778 leaves the full target rect, so the image is stretched.
                float height = ((float) bitmap.getHeight()) / bitmap.getWidth();

                if (height < 1.6f) {
                    centerVertically(size, height, rectF);
                    break;
                } else if (height < 1.7777778f) {
                    centerHorizontally(size, height, rectF);
                    break;
                } else if (height <= 2f) {
                    if (height > 1.7777778f) {
                        centerVertically(size, height, rectF);
                        break;
                    }
                } else {
                    centerHorizontally(size, height, rectF);
                }

                break;
            case 1:
                rectF = new Rect(0, 0, size.getWidth(), size.getHeight());
                float width = ((float) bitmap.getHeight()) / bitmap.getWidth();
                float height2 = ((float) size.getHeight()) / size.getWidth();

                // A source ratio below the target's means the source is relatively wider, so the
                // full width is kept and bars appear above and below; equal ratios fill the target
                // exactly.
                if (width < height2) {
                    centerVertically(size, width, rectF);
                    break;
                } else if (width > height2) {
                    centerHorizontally(size, width, rectF);
                    break;
                }

                break;
            default:
                rectF = new Rect(0, 0, size.getWidth(), size.getHeight());
                float width2 = ((float) bitmap.getHeight()) / bitmap.getWidth();
                float height3 = ((float) size.getHeight()) / size.getWidth();

                // This is the reverse choice, which crops. Example: a 0.5625 source into 1080x1920
                // keeps full height, with a width of 3413.3, so left is -1166 and right is 2246.
                if (width2 < height3) {
                    centerHorizontally(size, width2, rectF);
                    break;
                } else if (width2 > height3) {
                    centerVertically(size, width2, rectF);
                    break;
                }

                break;
        }

        // A null source rect scales the whole bitmap into rectF, and any part outside the canvas
        // is clipped.
        canvas.drawBitmap(bitmap, null, rectF, paint);

        // recycleInput set hands ownership of the input to this method, which recycles it.
        if (recycleInput) {
            bitmap.recycle();
        }

        return bitmapCreateBitmap;
    }
}
