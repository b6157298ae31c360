/*
 * One category entry, made of two required strings: id and type.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistCategoriesData(
    val id: String,
    val type: String
)
