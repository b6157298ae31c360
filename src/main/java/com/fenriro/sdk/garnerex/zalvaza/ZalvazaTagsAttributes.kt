/*
 * Name and category of a tag, both required strings.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaTagsAttributes(
    val name: String,
    val category: String
)
