/*
 * Holds a GetPlayMusic reply, where either data or error may be null.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPlayMusicResponse(
    val data: Data?,
    val error: Error?
)
