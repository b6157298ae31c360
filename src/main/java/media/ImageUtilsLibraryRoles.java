package media;

// ImageUtils's loadThumbnail and parseVersion, copies of a Flutter photo plugin's thumbnail load and version parser,
// moved here verbatim: nothing calls them, and they read options.RequestOptions, thumbnail.ThumbnailTarget,
// video.TrackConstants, callbacks.ThumbnailCallback, versions.LongTriplet and Glide's shrunk
// Glide.b/RequestBuilder.H/r/L, which exist nowhere. ImageUtils keeps the roles that the program creates. This file
// stays out of the build (README, not-compiled.txt).

import android.content.Context;
import android.os.Handler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import java.io.ByteArrayOutputStream;
import java.util.Objects;
import java.util.regex.Pattern;
import options.RequestOptions;
import thumbnail.ThumbnailTarget;
import kotlin.text.StringsKt;
import video.TrackConstants;
import callbacks.ThumbnailCallback;
import versions.LongTriplet;
import media.asset.AssetEntity;

final class ImageUtilsLibraryRoles {
public abstract class ImageUtils {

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
}
