/*
 * Carries a filename, content type and source language code, serialized under snake_case JSON
 * keys.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptionsCreateJobRequest(
    val filename: String,
    @Json(name = "content_type")
    val contentType: String,
    @Json(name = "source_language_code")
    val sourceLanguageCode: String
)
