package com.fenriro.sdk.garnerex.zalvaza

import ol.l_2

//music response
@l_2(generateAdapter = true)
data class ZalvazaResponse(
    val data: List<ZalvazaSongItem>,
    val included: List<ZalvazaItem>,
    val links: ZalvazaLinks
)
