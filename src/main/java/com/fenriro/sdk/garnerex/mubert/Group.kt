package com.fenriro.sdk.garnerex.mubert

import ol.l_2

/**
 * All fields are required, and groupId maps to the JSON key group_id.
 */
@l_2(generateAdapter = true)
data class Group(
    val name: String,
    val groupId: Int,
    val channels: List<Channel>
)
