/*
 * A source image URI with its height and width, parcelable so it can be passed between Android
 * components.
 */
package app.mirefen

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageInfo(
    val sourceUri: Uri,
    @JvmField val height: Int,
    @JvmField val width: Int
): Parcelable
