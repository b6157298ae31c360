/*
 * Category record; Moshi reads and writes it through FenriroMusicCategoryJsonAdapter.
 */
package com.fenriro.sdk.garnerex.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FenriroMusicCategory(
    val name: String,
    val id: Int,
    val others: Boolean
)
