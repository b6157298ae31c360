/*
 * JSON response for a track status query, with optional data or error.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackStatusResponse(
    val data: RequestTrackData?,
    val error: Error?
)
