/*
 * Parcelable launch options for the gallery pager: allowed media kinds, item count limits, layout
 * mode and an optional template.
 */
package app.gallery4

import android.os.Parcelable
import app.effects7.CameraLayoutType
import kotlinx.parcelize.Parcelize

@Parcelize
data class GalleryPagerArgs(
    val supportsVideo: Boolean,
    val supportsImage: Boolean,
    val supportsAllMedia: Boolean,
    val maxItems: Int,
    val minItems: Int,
    val mode: CameraLayoutType,
    val template: Parcelable?
) : Parcelable
