package app.effects7

import android.os.Parcelable

/**
 * Immutable layout parameters; template may be null.
 */
data class Params(
    val mode: CameraLayoutType,
    val types: List<VideoSourceType>,
    val maxCount: Int,
    val minCount: Int,
    val supportedFormats: List<String>,
    val template: Parcelable?
)
