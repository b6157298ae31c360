/*
 * JSON response for a track request, carrying optional data or error.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RequestTrackResponse(
    val data: RequestTrackData?,
    val error: Error?
)
