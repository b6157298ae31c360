/*
 * Links a playlist to its categories and songs, and both are required.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistRelationships(
    val playlistCategories: ZalvazaPlaylistCategories,
    val songs: ZalvazaPlaylistSongsData
)
