package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

/**
 * The params of a RequestTrack call. The server takes every value, numbers included, as a string.
 */
@JsonClass(generateAdapter = true)
data class RequestTrackParams(
    val mubertPAT: String,
    val playlist: String,
    val duration: String,
    val format: String,
    val intencity: String,
    val bitrate: String,
    val tracksCount: String
)
