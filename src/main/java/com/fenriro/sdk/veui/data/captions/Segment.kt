/*
 * One word with its start and end values, read from JSON keys start and end into Long fields.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Segment(
    @Json(name = "start")
    val startMs: Long,
    @Json(name = "end")
    val endMs: Long,
    val word: String
)
