package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.Json

/**
 * A playlist of a group, from which tracks are generated.
 */
data class Channel(
    @Json(name = "channel_id") val id: Int,
    val name: String
)
