package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The GetServiceAccess call, which trades the licence, token and device id for an access token.
 */
object GetPATRequest {

    @JsonClass(generateAdapter = true)
    data class RequestPATParams(
        val customId: String,
        val license: String,
        val token: String
    )

    data class GetPatRequestParams(
        val method: String = "GetServiceAccess",
        @Json(name = "params") val requestParams: RequestPATParams
    )

    data class GetPatResponse(
        val data: PatData?
    )

    data class PatData(
        val pat: String
    )
}
