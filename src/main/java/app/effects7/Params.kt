/*
 * Groups a camera layout mode with its accepted source types, count limits, file formats and an
 * optional Parcelable template.
 */
package app.effects7

import android.os.Parcelable

data class Params(
    @JvmField
    val mode: CameraLayoutType,
    @JvmField
    val types: List<VideoSourceType>,
    @JvmField
    val maxCount: Int,
    @JvmField
    val minCount: Int,
    val supportedFormats: List<String>,
    @JvmField
    val template: Parcelable?
)
