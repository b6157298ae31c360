/*
 * Holds the upload_url, file_url and job_id strings read from JSON, each required and non-null.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptionsCreateJobResponse(
    @Json(name = "upload_url")
    val uploadUrl: String,
    @Json(name = "file_url")
    val fileUrl: String,
    @Json(name = "job_id")
    val jobId: String
)
