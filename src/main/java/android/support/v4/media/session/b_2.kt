package android.support.v4.media.session

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.gallery3.TrackValidationResult
import com.circliva.circliva.R
import geocoding.InstanceManager
import geocoding.InstanceManagerHandler
import messaging.BinaryMessenger
import messaging.MethodChannelImpl
import unnamed.BaseMessageCodec

/**
 * The app's uri helpers that the shrinker moved here, under the names their callers
 * use: the file path of a media uri (w), its file name (A), a bare path made a file uri (L), and whether a uri is missing or empty (E); and
 * the geocoding plugin's instance-manager handlers (N). It is also the base class of the camera's video states
 * (DefaultMode, AltMode, RecordStart) and of a few others, each passing 0.
 */
abstract class b_2(@JvmField val kind: Int) {

    companion object {

        /**
         * The file system path of a file uri, or of a content uri that the media store backs; null
         * when the uri names no file.
         */
        @JvmStatic
        fun w(context: Context, uri: Uri): String? {
            if (uri.scheme == null || uri.scheme == "file") {
                return uri.path
            }
            return context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
                }
        }

        /**
         * The uri's display name without its extension, e.g. "clip" for clip.mp4; the last path
         * segment when the resolver has no name.
         */
        @JvmStatic
        fun A(context: Context, uri: Uri): String {
            val name = if (uri.scheme == "content") {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
                    }
            } else {
                null
            } ?: uri.lastPathSegment ?: "audio"
            return name.substringBeforeLast('.')
        }

        /**
         * A uri that the content resolver can open: a bare path (no scheme) becomes a file uri, e.g.
         * /sdcard/a.jpg gives file:///sdcard/a.jpg; a uri with a scheme is returned as it is.
         */
        @JvmStatic
        fun L(uri: Uri): Uri = if (uri.scheme == null) Uri.fromFile(java.io.File(uri.path ?: "")) else uri

        /**
         * Whether a photo is read through the content resolver before Glide decodes it (the photo
         * editor's load job): a content uri, which another app's provider serves; a file uri Glide
         * loads itself.
         */
        @JvmStatic
        fun C(uri: Uri): Boolean = uri.scheme == android.content.ContentResolver.SCHEME_CONTENT

        /**
         * The message that a track check's verdict shows (the editors' and the camera's music pick): a damaged file,
         * an unsupported one, or, for any other refusal (a network url, no file, too short), that the track can't
         * be used; null for an acceptable track or no verdict.
         */
        @JvmStatic
        fun v(validation: TrackValidationResult?, context: Context): String? = when (validation) {
            null, TrackValidationResult.ACCEPTABLE -> null
            TrackValidationResult.BROKEN_FILE -> context.getString(R.string.err_gallery_broken_file)
            TrackValidationResult.UNSUPPORTED_FORMAT -> context.getString(R.string.err_file_not_supported)
            else -> context.getString(R.string.audio_browser_track_not_supported)
        }

        /** Whether there is no uri, or only the empty one. */
        @JvmStatic
        fun E(uri: Uri?): Boolean = uri == null || uri == Uri.EMPTY

        /**
         * Whether a row of the gallery's media query is kept (MediaRepository's and MediaStoreQuery's lists): it has
         * a uri, and not the empty one (E's opposite).
         */
        @JvmStatic
        fun D(uri: Uri?): Boolean = !E(uri)

        /**
         * Hands the geocoding plugin's instance-manager messages from Dart (release one identifier,
         * clear all) to manager; a null manager removes both handlers.
         */
        @JvmStatic
        fun N(messenger: BinaryMessenger, manager: InstanceManager?) {
            val codec = BaseMessageCodec(1)
            MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.removeStrongReference", codec, null)
                .setMessageHandler(manager?.let { InstanceManagerHandler(it, 0) })
            MethodChannelImpl(messenger, "dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.clear", codec, null)
                .setMessageHandler(manager?.let { InstanceManagerHandler(it, 1) })
        }
    }
}
