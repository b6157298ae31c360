/*
 * Wraps the song relationship entries found under the JSON key data.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistSongsData(
    val data: List<ZalvazaSongRelationshipDataObject>
)
