package extras

import android.os.Bundle
import android.os.Parcelable
import app.audio2.CropMode
import app.effects7.CameraLayoutType
import app.effects7.Params
import app.effects7.VideoSourceType
import app.media.MediaType
import gallery.GalleryArgs

/**
 * Reads back the gallery's request that gallery.GalleryArgs.create writes, for the screen providers that
 * open the gallery pager. The media kinds become the gallery's CropMode filters (a video is Video, a picture
 * Image); kinds the gallery does not list are dropped. No caller asks for a least count or for formats, so
 * the request has none (0, empty).
 */
object ParamsParser {
    @JvmStatic
    fun parseParams(bundle: Bundle): Params {
        val mode = CameraLayoutType.valueOf(requireNotNull(bundle.getString(GalleryArgs.EXTRA_MODE)))
        val types = bundle.getStringArrayList(GalleryArgs.EXTRA_MEDIA_TYPES).orEmpty().mapNotNull {
            when (MediaType.valueOf(it)) {
                MediaType.VIDEO -> CropMode.Video
                MediaType.PICTURE -> CropMode.Image
                else -> null
            }
        }
        @Suppress("DEPRECATION")
        val template = bundle.getParcelable<Parcelable>(GalleryArgs.EXTRA_TEMPLATE)
        // Params declares its types as VideoSourceType, but both of its readers (GalleryLauncher, ModuleScreenProvider)
        // hold the list raw and look for CropMode values in it: the list carries CropMode, as they read it.
        @Suppress("UNCHECKED_CAST")
        val filters = types as List<*> as List<VideoSourceType>
        return Params(mode, filters, bundle.getInt(GalleryArgs.EXTRA_MAX_COUNT), 0, emptyList(), template)
    }
}
