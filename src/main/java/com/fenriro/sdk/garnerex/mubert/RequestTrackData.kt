/*
 * Holds the list of TrackTask entries carried under the tasks key.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestTrackData(
    val tasks: List<TrackTask>
)
