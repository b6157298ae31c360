/*
 * Identifies one related resource by its required id and type strings.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaSongRelationshipDataObject(
    val id: String,
    val type: String
)
