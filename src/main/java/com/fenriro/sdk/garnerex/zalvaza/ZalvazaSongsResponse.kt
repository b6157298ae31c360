/*
 * Top-level song response: one song item plus a list of included items.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaSongsResponse(
    val data: ZalvazaSongItem,
    val included: List<ZalvazaItem>
)
