/*
 * Holds a RequestTrack call: the method name, defaulting to "RequestTrack", plus its params.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestTrackRequestParams(
    val method: String = "RequestTrack",
    val params: RequestTrackParams
)
