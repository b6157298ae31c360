/*
 * Pairs an item's id and type with its audio attributes, all three required.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaItem(
    val id: String,
    val type: String,
    val attributes: ZalvazaAudioAttributes
)
