/*
 * Describes the thumbs of one video range: source start and duration in microseconds, thumb count
 * and rotation.
 */
package com.fenriro.sdk.ve.thumbs

import android.os.ParcelUuid
import com.fenriro.sdk.core.Rotation

data class SingleVideoRangeThumbsMeta(
    val uuid: ParcelUuid,
    val startOnSourceMicroSec: Long,
    val durationMicroSec: Long,
    val thumbsCount: Int,
    val rotation: Rotation,
    val lastThumbRemainderPart: Double
)
