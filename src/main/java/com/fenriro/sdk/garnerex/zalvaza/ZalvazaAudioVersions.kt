/*
 * Holds the links to the encoded audio files, where mp3 is required and wav is optional.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaAudioVersions(
    val mp3: String,
    val wav: String?
)
