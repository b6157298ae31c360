package com.fenriro.sdk.garnerex.mubert

import ol.l_2

/**
 * method defaults to "RequestTrack", so callers supply only params.
 */
@l_2(generateAdapter = true)
data class RequestTrackRequestParams(
    val method: String = "RequestTrack",
    val params: RequestTrackParams
)
