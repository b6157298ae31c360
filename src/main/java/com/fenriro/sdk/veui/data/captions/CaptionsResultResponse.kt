/*
 * Holds a job id and status string, plus a transcription URL and a parsed transcription that may
 * both be null.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptionsResultResponse(
    @Json(name = "job_id")
    val jobId: String,
    val status: String,
    val transcriptionUrl: String?,
    val transcription: CaptionsApiResponse?
)
