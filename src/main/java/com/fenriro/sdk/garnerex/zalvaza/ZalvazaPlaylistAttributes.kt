/*
 * Holds playlist fields, in which name, image and duration are non-null and description may be
 * null.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaPlaylistAttributes(
    val name: String,
    val description: String?,
    val image: String,
    val duration: Double
)
