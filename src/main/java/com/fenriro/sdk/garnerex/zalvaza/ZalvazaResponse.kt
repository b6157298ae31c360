package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

//music response
@JsonClass(generateAdapter = true)
data class ZalvazaResponse(
    val data: List<ZalvazaSongItem>,
    val included: List<ZalvazaItem>,
    val links: ZalvazaLinks
)
