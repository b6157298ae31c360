package com.fenriro.sdk.ve.thumbs

/**
 * After success collection of thumbs we have this meta.
 */
data class ResultVideoThumbsMeta(
    /** total duration for all videos in microsec */
    val totalDurationMicroSec: Long,
    val totalThumbsCount: Int,
    val videoRangesThumbsMeta: ArrayList<SingleVideoRangeThumbsMeta>,
    val durationScreenScaleMicroSec: Long
)
