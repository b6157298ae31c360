/*
 * Holds a named group with its numeric id and its channel list.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Group(
    val name: String,
    val groupId: Int,
    val channels: List<Channel>
)
