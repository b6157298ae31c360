/*
 * Wraps the required list of related objects under the key data.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaSongRelationshipData(
    val data: List<ZalvazaSongRelationshipDataObject>
)
