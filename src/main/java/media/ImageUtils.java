/*
 * Mirrors a decoded bitmap according to its EXIF orientation value, and packs the extras for a
 * track request into a Bundle. The two static helpers share no state. The orientation helper may
 * recycle the bitmap it is given, so callers should keep only the bitmap it returns.
 */
package media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;

import kotlin.TuplesKt;

import connectivity.ApplicationContextHelper;

import app.gallery3.TrackData;
import app.gallery3.MusicSourceType;

public abstract class ImageUtils {

    private static final String TAG = "ImageUtils";

    // Only the mirrored orientations are corrected here; the others are returned unchanged.
    public static Bitmap applyExifOrientation(int exifOrientation, Bitmap bitmap) {
        // A null bitmap is returned as null before its width or height is read.
        if (bitmap == null) return null;

        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Each of the four mirrored values maps to a single-axis scale of -1 about the
                // bitmap centre: horizontal and transverse negate x, vertical and transpose negate
                // y.
                Matrix matrix = new Matrix();
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        // Scaling about the centre keeps the mirrored image in place: with width
                        // 100, pivot 50 sends x=0 to 100 and x=100 to 0.
                        matrix.setScale(-1, 1, width / 2f, height / 2f);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.setScale(1, -1, width / 2f, height / 2f);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setScale(-1, 1, width / 2f, height / 2f);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setScale(1, -1, width / 2f, height / 2f);
                        break;
                    default:
                        return bitmap;
                }

                // Passing true for the filter flag smooths the resampled pixels; the output has
                // the same width and height as the source.
                Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // Only the source is recycled, and only when a distinct bitmap came back, so the
                // returned bitmap is never freed here.
                if (target != bitmap) {
                    bitmap.recycle();
                }
                return target;
            default:
                // Values outside the listed constants, such as ORIENTATION_UNDEFINED, are logged
                // and the bitmap is returned untouched.
                Log.e(TAG, "Unknown EXIF orientation: " + exifOrientation);
                return bitmap;
        }
    }

    public static Bundle buildTrackExtras(
        MusicSourceType trackType,
        TrackData lastProvidedTrack,
        long minTrackDurationMs,
        long videoDurationMs,
        Bundle trackBundle
    ) {
        // Every call sets EXTRA_REQUIRE_CUTTING to true and EXTRA_FROM_POSITION to 0L; the other
        // five entries come straight from the arguments.
        return ApplicationContextHelper.bundleOf(
            TuplesKt.to("EXTRA_TRACK_TYPE", trackType),
            TuplesKt.to("EXTRA_LAST_PROVIDED_TRACK", lastProvidedTrack),
            TuplesKt.to("EXTRA_MIN_TRACK_DURATION_MS", minTrackDurationMs),
            TuplesKt.to("EXTRA_VIDEO_DURATION_MS", videoDurationMs),
            TuplesKt.to("EXTRA_REQUIRE_CUTTING", true),
            TuplesKt.to("EXTRA_FROM_POSITION", 0L),
            TuplesKt.to("EXTRA_TRACK_BUNDLE", trackBundle)
        );
    }
}
