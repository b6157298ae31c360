package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.Json

/**
 * A top level of the music library, holding groups of channels.
 */
data class Category(
    @Json(name = "category_id") val id: Int,
    val name: String,
    val groups: List<Group>
)
