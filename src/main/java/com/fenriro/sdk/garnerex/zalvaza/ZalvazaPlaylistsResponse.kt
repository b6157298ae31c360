/*
 * Top-level result: a list of playlist items plus a ZalvazaLinks value.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistsResponse(
    val data: List<ZalvazaPlaylistItem>,
    val links: ZalvazaLinks
)
