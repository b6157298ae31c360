package gallery.preview

import android.graphics.Rect
import android.net.Uri
import android.os.Parcelable
import android.util.Size

import kotlinx.parcelize.Parcelize

/**
 * Read under EXTRA_PREVIEW_ARGS. requestKey names the fragment result this preview sends back.
 */
@Parcelize
data class PreviewArgs(
        val requestKey: String,
        val isSelected: Boolean,
        val uri: Uri,
        val mediaSize: Size,
        @JvmField val isVideo: Boolean,
        val thumbPos: Rect,
) : Parcelable
