package com.fenriro.sdk.garnerex.mubert

import ol.l_2

/**
 * tasks is required, and a missing or null value fails parsing.
 */
@l_2(generateAdapter = true)
data class RequestTrackData(
    val tasks: List<TrackTask>
)
