/*
 * Holds the access token read from the JSON key access_token of a token response.
 */
package com.fenriro.sdk.veui.data.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTokenResponse(
    @Json(name = "access_token")
    val accessToken: String
)
