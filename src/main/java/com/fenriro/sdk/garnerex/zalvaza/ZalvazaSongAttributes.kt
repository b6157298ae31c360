package com.fenriro.sdk.garnerex.zalvaza

import ol.l_2

/**
 * Every field is nullable, so no key is required when decoding.
 */
@l_2(generateAdapter = true)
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
