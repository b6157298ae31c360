/*
 * Holds a song's attribute fields, all nullable, so any of them may be absent from decoded JSON.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZalvazaSongAttributes(
    val bpm: Int?,
    val description: String?,
    val energy: String?,
    val explicit: Boolean?,
    val key: Any?,
    val lyrics: String?,
    val playlistIds: Any?,
    val tags: Any?,
    val title: String?
)
