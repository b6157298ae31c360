package com.fenriro.sdk.ve.thumbs

/**
 * Common request params for all videos.
 */
data class ThumbRequestParams(
    val config: ThumbsConfig,
    val videoRequestParams: ArrayList<ThumbVideoRequestParams>
)
