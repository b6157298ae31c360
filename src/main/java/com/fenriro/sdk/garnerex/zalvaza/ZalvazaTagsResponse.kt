/*
 * Tag list response: tag entries plus a links object.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaTagsResponse(
    val data: List<ZalvazaTagsData>,
    val links: ZalvazaLinks
)
