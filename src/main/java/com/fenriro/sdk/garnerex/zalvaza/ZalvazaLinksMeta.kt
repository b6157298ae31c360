package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

/**
 * The paging meta of a links object; total_count may be absent.
 */
@JsonClass(generateAdapter = true)
data class ZalvazaLinksMeta(
    val count: Int?
)
