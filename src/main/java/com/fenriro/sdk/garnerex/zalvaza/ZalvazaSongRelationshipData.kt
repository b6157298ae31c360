package com.fenriro.sdk.garnerex.zalvaza

import ol.l_2

/**
 * The list is required, but it may be empty.
 */
@l_2(generateAdapter = true)
data class ZalvazaSongRelationshipData(
    val data: List<ZalvazaSongRelationshipDataObject>
)
