/*
 * One playlist entry: id and type strings plus nested attributes and relationships, all required.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistItem(
    val id: String,
    val type: String,
    val attributes: ZalvazaPlaylistAttributes,
    val relationships: ZalvazaPlaylistRelationships
)
