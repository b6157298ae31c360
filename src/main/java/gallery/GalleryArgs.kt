package gallery

import android.os.Bundle
import android.os.Parcelable
import app.effects7.CameraLayoutType
import app.media.MediaType

/**
 * The gallery's request as the screen providers take it (ScreenProvider.createScreen reads a Bundle):
 * what the pick is for, which media kinds it offers, how many items it may add, the record mode it was
 * opened for and a template. extras.ParamsParser reads the same keys back.
 */
object GalleryArgs {
    const val EXTRA_MODE = "EXTRA_GALLERY_MODE"
    const val EXTRA_MEDIA_TYPES = "EXTRA_GALLERY_MEDIA_TYPES"
    const val EXTRA_MAX_COUNT = "EXTRA_GALLERY_MAX_COUNT"
    const val EXTRA_RECORD_MODE = "EXTRA_GALLERY_RECORD_MODE"
    const val EXTRA_TEMPLATE = "EXTRA_GALLERY_TEMPLATE"

    /** Enums go by name; a null record mode or template is left out of the bundle. */
    @JvmStatic
    fun create(
        mode: CameraLayoutType,
        types: List<MediaType>,
        maxCount: Int,
        recordMode: Int? = null,
        template: Parcelable? = null
    ): Bundle = Bundle().apply {
        putString(EXTRA_MODE, mode.name)
        putStringArrayList(EXTRA_MEDIA_TYPES, types.mapTo(ArrayList()) { it.name })
        putInt(EXTRA_MAX_COUNT, maxCount)
        if (recordMode != null) putInt(EXTRA_RECORD_MODE, recordMode)
        if (template != null) putParcelable(EXTRA_TEMPLATE, template)
    }
}
