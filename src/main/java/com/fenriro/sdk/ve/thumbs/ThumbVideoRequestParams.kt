package com.fenriro.sdk.ve.thumbs

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.Rotation
import kotlin.ranges.LongRange

/**
 * Params to request exact video thumbs config.
 */
data class ThumbVideoRequestParams(
    val uuid: ParcelUuid,
    val uri: Uri,
    /** Duration values for video in ms */
    val videoTimeRangeMs: LongRange,
    val rotation: Rotation,
    val speed: Float = 1.0f,
)
