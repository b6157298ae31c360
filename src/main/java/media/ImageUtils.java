package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.ByteArrayOutputStream;
import java.util.Objects;
import java.util.regex.Pattern;

import options.RequestOptions;

import thumbnail.ThumbnailTarget;

import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import connectivity.ApplicationContextHelper;

import app.gallery3.TrackData;
import app.gallery3.MusicSourceType;

import video.TrackConstants;

import callbacks.ThumbnailCallback;

import versions.LongTriplet;

import media.asset.AssetEntity;

public abstract class ImageUtils {

    private static final String TAG = "ImageUtils";

    // Only the mirrored orientations are corrected here; the others are returned unchanged.
    public static Bitmap applyExifOrientation(int exifOrientation, Bitmap bitmap) {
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

                Matrix matrix = new Matrix();
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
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

                // The scale is taken about the centre, so the flipped image keeps the same
                // 0..width by 0..height bounds. Filtering is on.
                Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // createBitmap can hand back its own input, which must not be recycled. Otherwise
                // the caller's bitmap is recycled here and must not be used after this call.
                if (target != bitmap) {
                    bitmap.recycle();
                }
                return target;
            default:
                // This also covers ORIENTATION_UNDEFINED, which is not listed above. The bitmap
                // comes back unchanged.
                Log.e(TAG, "Unknown EXIF orientation: " + exifOrientation);
                return bitmap;
        }
    }

    /**
     * Cutting is always required, and the start position is always 0.
     */
    public static Bundle buildTrackExtras(
        MusicSourceType trackType,
        TrackData lastProvidedTrack,
        long minTrackDurationMs,
        long videoDurationMs,
        Bundle trackBundle
    ) {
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

    public static void loadThumbnail(Context context, AssetEntity asset, int width, int height, Bitmap.CompressFormat format, int quality, long minTrackDurationMs, ThumbnailCallback callback) {
        try {

            // get() waits for the decode, so this call blocks the calling thread.
            // minTrackDurationMs is used as the frame time.
            final var bitmap = (Bitmap) Glide.b(context)
                .c(context)
                .d()
                .a(new RequestOptions().set(TrackConstants.FRAME_TIME, minTrackDurationMs).priority(Priority.IMMEDIATE))
                .H(asset.buildUri())
                .r(new ThumbnailTarget(asset.modifiedDate))
                .L(width, height)
                .get();
            final var byteOutput = new ByteArrayOutputStream();
            bitmap.compress(format, quality, byteOutput);
            callback.success(byteOutput.toByteArray());

        } catch (Exception e) {
            String message = e.toString();
            Handler handler = ThumbnailCallback.handler;
            callback.error("Thumbnail request error", message, null);
        }
    }

    public static LongTriplet parseVersion(String version) {
        if (version == null || StringsKt.isBlank(version)) return null;

        // All three numeric parts are required and the whole string must match. "1.2.3-beta"
        // parses, while "1.2" or " 1.2.3" gives null.
        final var versionRegex = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?");
        final var matcher = versionRegex.matcher(version);

        if (matcher.matches()) {
            // Numbers beyond the int range throw NumberFormatException, which is not caught here.
            final var major = Integer.parseInt(matcher.group(1));
            final var minor = Integer.parseInt(matcher.group(2));
            final var patch = Integer.parseInt(matcher.group(3));

            var extra = matcher.group(4);
            // With no "-" suffix the fourth part is the empty string, never null.
            if (extra == null) extra = "";

            return new LongTriplet(major, minor, patch, Objects.requireNonNull(extra));
        }

        return null;
    }
}
