package com.fenriro.sdk.garnerex.zalvaza

import ol.l_2

/**
 * All four fields are non-null, so the adapter requires each key.
 */
@l_2(generateAdapter = true)
data class ZalvazaSongItem(
    val id: String,
    val type: String,
    val attributes: ZalvazaSongAttributes,
    val relationships: ZalvazaSongRelationships
)
