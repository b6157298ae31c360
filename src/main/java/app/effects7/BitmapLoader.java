/*
 * Holds the collaborators used to load bitmaps, and decodes a bitmap from a file descriptor. The
 * decode is shrunk by a power of two while its size stays at or above the requested width and
 * height.
 */
package app.effects7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import config.EffectConfig;
import app.parcel.base.ClipFactory;

public final class BitmapLoader {

    public final Context context;

    public final ClipFactory imageLoader;

    public final EffectConfig cache;

    public final AspectRatioProvider positionProvider;

    /**
     * Each getClass call throws NullPointerException on a null argument before any field is
     * assigned.
     */
    public BitmapLoader(Context context, ClipFactory imageLoader, EffectConfig cache, AspectRatioProvider positionProvider) {
        context.getClass();
        imageLoader.getClass();
        cache.getClass();
        positionProvider.getClass();
        this.context = context;
        this.imageLoader = imageLoader;
        this.cache = cache;
        this.positionProvider = positionProvider;
    }

    public static Bitmap decodeSampledBitmap(ParcelFileDescriptor descriptor, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // The first pass reads only the image bounds into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            int halfWidth = outWidth / 2;
            int halfHeight = outHeight / 2;
            // Doubles sampleSize while both halved dimensions, divided by it, still reach the
            // request. For example, with 4000x3000 and 1000x750 requested, the halves are
            // 2000x1500: size 1 passes, size 2 passes (1000x750), and size 4 fails (500x375). The
            // result is 4, which decodes 1000x750.
            for (; halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth; sampleSize *= 2) {
            }
        }
        options.inSampleSize = sampleSize;
        // Bounds-only mode must be switched off, or this second decode returns no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
    }
}
