package com.fenriro.sdk.ve.thumbs

/**
 * Params of single video thumbs.
 */
internal data class ThumbSingleVideoParams(
    val meta: SingleVideoRangeThumbsMeta,
    val requestParams: ThumbVideoRequestParams
)
