/*
 * Artist record that Moshi reads and writes through FenriroMusicArtistJsonAdapter.
 */
package com.fenriro.sdk.garnerex.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FenriroMusicArtist(
    val name: String,
    val imageUrl: String,
    val id: Int,
    val others: Boolean
)
