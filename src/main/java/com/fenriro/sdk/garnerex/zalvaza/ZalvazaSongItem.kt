/*
 * Holds one song resource: a required id and type, plus its attributes and relationships.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaSongItem(
    val id: String,
    val type: String,
    val attributes: ZalvazaSongAttributes,
    val relationships: ZalvazaSongRelationships
)
