package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi finds ZalvazaSongRelationshipsJsonAdapter by this class name, so renaming one breaks
 * the lookup.
 */
@JsonClass(generateAdapter = true)
data class ZalvazaSongRelationships(
    val artists: ZalvazaSongRelationshipData,
    @Json(name = "audio_files")
    val audioFiles: ZalvazaSongRelationshipData
)
