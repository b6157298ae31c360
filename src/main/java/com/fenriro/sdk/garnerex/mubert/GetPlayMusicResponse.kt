package com.fenriro.sdk.garnerex.mubert

import ol.l_2

/**
 * Both fields are nullable, and nothing enforces that exactly one of data and error is set.
 */
@l_2(generateAdapter = true)
data class GetPlayMusicResponse(
    val data: Data?,
    val error: Error?
)
