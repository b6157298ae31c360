/*
 * One tag entry: id, type and its attributes object.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaTagsData(
    val id: String,
    val type: String,
    val attributes: ZalvazaTagsAttributes,
)
