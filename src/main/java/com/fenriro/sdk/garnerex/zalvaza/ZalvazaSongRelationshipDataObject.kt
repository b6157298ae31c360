package com.fenriro.sdk.garnerex.zalvaza

import ol.l_2

/**
 * Both fields are non-nullable, so neither may be null.
 */
@l_2(generateAdapter = true)
data class ZalvazaSongRelationshipDataObject(
    val id: String,
    val type: String
)
