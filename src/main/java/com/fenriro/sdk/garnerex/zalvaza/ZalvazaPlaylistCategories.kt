/*
 * Wraps the list of category entries found under the JSON key data.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistCategories(
    val data: List<ZalvazaPlaylistCategoriesData>
)
