/*
 * Pairs a caption text string with its list of word Segment entries.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptionsApiResponse(
    val text: String,
    val segments: List<Segment>
)
