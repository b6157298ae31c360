/*
 * Request body for TrackStatus; "method" defaults when left out.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackStatusRequestParams(
    val method: String = "TrackStatus",
    val params: BaseParams
)
