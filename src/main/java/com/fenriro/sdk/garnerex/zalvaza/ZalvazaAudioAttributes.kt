/*
 * Holds the descriptive fields of one audio entry as JSON data, and every field may be null.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaAudioAttributes(
    val description: String?,
    val duration: Double?,
    val instrumental: Boolean?,
    val songId: String?,
    val versions: ZalvazaAudioVersions?,
    val image: String?,
    val name: String?
)
