/*
 * Holds paging links in which self is required, while the other four links and meta are optional.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaLinks(
    val self: String,
    val first: String?,
    val prev: String?,
    val next: String?,
    val last: String?,
    val meta: ZalvazaLinksMeta?
)
